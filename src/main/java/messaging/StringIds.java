/*
 * Holds named int constants in a class that cannot be instantiated. Most are set by literal
 * initializers at their declarations. The two location_permission_missing fields are set in a
 * static initializer instead, which changes how other code sees them. Nothing here computes or
 * checks the values; they are read as given.
 */
package messaging;

@SuppressWarnings("unused")
public final class StringIds {

    /**
     * This private constructor is the only one, so no instance can be made and the constants are
     * used statically.
     */
    private StringIds() { }

    /**
     * A literal initializer makes each of these a constant variable that the compiler copies into
     * referring code. Changing a value therefore needs the referring classes recompiled as well.
     */
    public static final int search_menu_title = 2131821151;
    public static final int copy_toast_msg = 2131820666;

    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;

    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;

    public static final int abc_activity_chooser_view_see_all= 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    public static final int abc_menu_alt_shortcut_label = 2131820553;
    public static final int abc_menu_ctrl_shortcut_label = 2131820554;
    public static final int abc_menu_delete_shortcut_label = 2131820555;
    public static final int abc_menu_enter_shortcut_label = 2131820556;
    public static final int abc_menu_function_shortcut_label = 2131820557;
    public static final int abc_menu_meta_shortcut_label = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820559;
    public static final int abc_menu_space_shortcut_label = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820561;
    public static final int abc_prepend_shortcut_label = 2131820562;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search = 2131820566;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;

    public static final int fallback_menu_item_copy_link = 2131820888;
    public static final int fallback_menu_item_open_in_browser = 2131820889;
    public static final int fallback_menu_item_share_link = 2131820890;

    public static final int fcm_fallback_notification_channel_label = 2131820891;


    /**
     * These are declared final without an initializer. Java then requires the static block below
     * to assign each one exactly once before class initialization ends, or the class does not
     * compile.
     */
    public static final int location_permission_missing_message;
    public static final int location_permission_missing_title;

    static {
        location_permission_missing_message = 2131820931;
        location_permission_missing_title = 2131820932;
    }

    /**
     * From here on, the constants go back to plain declaration initializers. They are compile-time
     * constants again, usable as case labels.
     */
    public static final int notification_permission_name_for_title = 2131821051;
    public static final int notification_permission_settings_message = 2131821052;
    public static final int permission_not_available_message = 2131821079;
    public static final int permission_not_available_open_settings_option = 2131821080;
    public static final int permission_not_available_title = 2131821081;

    public static final int status_bar_notification_info_overflow = 2131821186;

    public static final int androidx_startup = 2131820576;

    public static final int common_google_play_services_enable_button = 2131820623;
    public static final int common_google_play_services_enable_text = 2131820624;
    public static final int common_google_play_services_enable_title = 2131820625;
    public static final int common_google_play_services_install_button = 2131820626;
    public static final int common_google_play_services_install_text = 2131820627;
    public static final int common_google_play_services_install_title = 2131820628;
    public static final int common_google_play_services_notification_channel_name = 2131820629;
    public static final int common_google_play_services_notification_ticker = 2131820630;
    public static final int common_google_play_services_unknown_issue = 2131820631;
    public static final int common_google_play_services_unsupported_text = 2131820632;
    public static final int common_google_play_services_update_button = 2131820633;
    public static final int common_google_play_services_update_text = 2131820634;
    public static final int common_google_play_services_update_title = 2131820635;
    public static final int common_google_play_services_updating_text = 2131820636;
    public static final int common_google_play_services_wear_update_text = 2131820637;
    public static final int common_open_on_phone = 2131820638;
    public static final int common_signin_button_text = 2131820639;
    public static final int common_signin_button_text_long = 2131820640;
}
