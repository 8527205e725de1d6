/*
 * Attaches emoji processing to a TextView through two hooks: an EmojiFilter added to its input
 * filter array, and an EmojiTransformation wrapped around its transformation method. The
 * constructor picks one of two strategies, and every public method forwards to it.
 * EnabledEmojiHelper always acts on the TextView. SupportedEmojiHelper wraps one and passes values
 * through unchanged whenever e_2.h() returns false. updateEnabled stores the flag first and then
 * reapplies both hooks, so adding or removing the filter and wrapping or unwrapping the
 * transformation always follow the current flag.
 */
package emojitext;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import support.Checks;

public final class EmojiTextHelper {
    /**
     * Chosen once in the constructor and never replaced.
     */
    private final EmojiHelper helper;

    /**
     * allowFallback false selects SupportedEmojiHelper, which checks e_2.h() before acting; true
     * selects EnabledEmojiHelper, which acts without that check. Checks rejects a null textView
     * before either helper is built.
     */
    public EmojiTextHelper(TextView textView, boolean allowFallback) {
        Checks.checkNotNull(textView, "textView cannot be null");
        if (!allowFallback) {
            helper = new SupportedEmojiHelper(textView);
        } else {
            helper = new EnabledEmojiHelper(textView);
        }
    }

    public InputFilter[] applyFilters(InputFilter[] filters) {
        return helper.applyFilters(filters);
    }

    public boolean isEnabled() {
        return helper.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }

    public void updateEnabled(boolean enabled) {
        helper.updateEnabled(enabled);
    }

    public TransformationMethod wrapTransformation(TransformationMethod method) {
        return helper.wrapTransformation(method);
    }

    /**
     * Holds one EmojiFilter instance for its TextView and an enabled flag that starts true; the
     * filter and transformation methods below read that flag to decide whether to add or remove.
     */
    private static class EnabledEmojiHelper extends EmojiHelper {

        private final TextView textView;
        private boolean enabled;
        private final EmojiFilter filter;

        EnabledEmojiHelper(TextView textView) {
            this.textView = textView;
            enabled = true;
            filter = new EmojiFilter(textView);
        }

        /**
         * Compares by identity against this helper's own filter, so an EmojiFilter created
         * elsewhere does not count. For example, [a, b] becomes a new array [a, b, filter], and
         * passing that result in again returns it unchanged.
         */
        private InputFilter[] addEmojiFilter(InputFilter[] filters) {
            boolean isAdded = false;
            int size_1 = filters.length;
            for (int i = 0; i < size_1; i++) {
                if (filters[i] == filter) {
                    isAdded = true;
                    break;
                }
            }
            if (isAdded) {
                return filters;
            }

            final InputFilter[] newInputFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newInputFilters, 0, size_1);
            newInputFilters[size_1] = filter;
            return newInputFilters;
        }

        /**
         * Keys are the array positions of every EmojiFilter instance, not only this helper's own
         * filter, so removal strips all of them.
         */
        private SparseArray findEmojiFilters(InputFilter[] inputFilters) {
            SparseArray emojiInputFilters = new SparseArray(1);
            for (int i = 0; i < inputFilters.length; i += 1) {
                final InputFilter inputFilter = inputFilters[i];
                if (inputFilter instanceof EmojiFilter) {
                    emojiInputFilters.put(i, inputFilter);
                }
            }
            return emojiInputFilters;
        }

        /**
         * Returns the same array when no EmojiFilter is present, otherwise a shorter copy that
         * keeps the order of the remaining filters.
         */
        private InputFilter[] removeEmojiFilters(InputFilter[] filters) {
            final SparseArray emojiInputFilters = findEmojiFilters(filters);
            final int inputFilterCount = emojiInputFilters.size();
            if (inputFilterCount == 0) {
                return filters;
            }
            final int size = filters.length;
            // For example, [a, E, b] yields the map {1: E} and a count of 1, so the new array has
            // length 2; indexes 0 and 2 are copied to give [a, b].
            final InputFilter[] newInputFilters = new InputFilter[filters.length - inputFilterCount];
            int i = 0;
            int newArrayIndex = 0;
            while (i < size) {
                if (emojiInputFilters.indexOfKey(i) < 0) {
                    newInputFilters[newArrayIndex] = filters[i];
                    newArrayIndex += 1;
                }
                i += 1;
            }
            return newInputFilters;
        }

        /**
         * Returns the method wrapped inside an EmojiTransformation; any other method, including
         * null, is returned unchanged.
         */
        private TransformationMethod unwrapTransformation(TransformationMethod method) {
            if (method instanceof EmojiTransformation) {
                return ((EmojiTransformation) method).getOriginal();
            }
            return method;
        }

        /**
         * Reads the TextView's current filters and writes back the result of applyFilters, so the
         * filter array matches the enabled flag.
         */
        private void refreshFilters() {
            final InputFilter[] filters = textView.getFilters();
            textView.setFilters(applyFilters(filters));
        }

        /**
         * An existing EmojiTransformation is returned as is, so wrapping never nests.
         */
        private TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            if (transformationMethod instanceof EmojiTransformation) {
                return transformationMethod;
            } else if (transformationMethod instanceof PasswordTransformationMethod) {
                /*
                 * If the transformation method is a password method, leave it alone.
                 */
                return transformationMethod;
            }
            // A null method fails both instanceof checks and is wrapped as well.
            return new EmojiTransformation(transformationMethod);
        }

        @Override
        InputFilter[] applyFilters(InputFilter[] inputFilter) {
            // When disabled, every EmojiFilter is removed; when enabled, this helper's filter is
            // appended if it is absent.
            if (!enabled) {
                return removeEmojiFilters(inputFilter);
            }
            return addEmojiFilter(inputFilter);
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        void setEnabled(boolean enabled) {
            // Leaves the flag unchanged and, only for true, rewraps the TextView's transformation
            // according to the current flag.
            if (enabled) {
                applyTransformation();
            }
        }

        @Override
        void updateEnabled(boolean enabled) {
            // The flag must be stored before the next two calls, because wrapTransformation and
            // applyFilters both read it.
            this.enabled = enabled;
            applyTransformation();
            refreshFilters();
        }

        @Override
        TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            if (enabled) {
                return wrapTransformationMethod(transformationMethod);
            }
            return unwrapTransformation(transformationMethod);
        }

        /**
         * Stores the flag without touching the TextView; SupportedEmojiHelper uses this so that
         * isEnabled still reports the requested value.
         */
        void setEnabledInternal(boolean enabled) {
            this.enabled = enabled;
        }

        void applyTransformation() {
            // Round trip on the TextView: the current method is wrapped or unwrapped according to
            // the flag and then set back.
            final TransformationMethod newMethod = wrapTransformation(textView.getTransformationMethod());
            textView.setTransformationMethod(newMethod);
        }
    }

    /**
     * Guards each call on e_2.h(). When that returns false, inputs come back unchanged, and only
     * the enabled flag is recorded.
     */
    private static class SupportedEmojiHelper extends EmojiHelper {

        private final EnabledEmojiHelper helper;

        SupportedEmojiHelper(TextView textView) {
            this.helper = new EnabledEmojiHelper(textView);
        }

        /**
         * Evaluated afresh on every call rather than cached, so the result can differ between
         * calls.
         */
        private boolean isEmojiUnavailable() {
            return !androidx.emoji2.text.e_2.h();
        }

        @Override
        InputFilter[] applyFilters(InputFilter[] filter) {
            if (isEmojiUnavailable()) {
                return filter;
            }
            return helper.applyFilters(filter);
        }

        @Override
        public boolean isEnabled() {
            return helper.isEnabled();
        }

        @Override
        void setEnabled(boolean enabled) {
            if (isEmojiUnavailable()) {
                return;
            }
            helper.setEnabled(enabled);
        }

        @Override
        void updateEnabled(boolean enabled) {
            if (isEmojiUnavailable()) {
                // Keeps isEnabled consistent with the requested value while leaving the TextView's
                // filters and transformation alone.
                helper.setEnabledInternal(enabled);
                return;
            }
            helper.updateEnabled(enabled);
        }

        @Override
        TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            // Returns the method untouched, so no EmojiTransformation is added or removed.
            if (isEmojiUnavailable()) {
                return transformationMethod;
            }
            return helper.wrapTransformation(transformationMethod);
        }
    }

    abstract static class EmojiHelper {

        abstract InputFilter[] applyFilters(InputFilter[] filter);

        public abstract boolean isEnabled();

        abstract void setEnabled(boolean enabled);

        abstract void updateEnabled(boolean enabled);

        abstract TransformationMethod wrapTransformation(TransformationMethod transformationMethod);
    }
}
