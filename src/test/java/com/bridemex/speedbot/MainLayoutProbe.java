package com.bridemex.speedbot;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLayoutProbe {
    @Test
    public void probe() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        dump(a.findViewById(android.R.id.content), "");
    }

    private static void dump(View v, String indent) {
        System.out.println("PROBE " + indent + v.getClass().getSimpleName() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + " alpha=" + v.getAlpha() + " sy=" + v.getScaleY() + " tx=" + v.getTranslationX());
        if (v instanceof ViewGroup && indent.length() < 12)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
