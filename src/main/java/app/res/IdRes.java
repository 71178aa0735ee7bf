/*
 * Holds a fixed table of named int constants, one per identifier, with nothing computed at run
 * time except two fields set in the static block at the end. Compared as plain character strings,
 * the names rise together with the values, so a new entry keeps that order only if both its name
 * and its value fall between its neighbours. No field reads or changes another, and callers only
 * look values up by name.
 */
package app.res;

public final class IdRes {

  /**
   * Every field given its value on its declaration line is a compile-time constant, so code
   * compiled against this class copies the number into itself; a changed value reaches such code
   * only once that code is compiled again.
   */
  public static final int accessibility_action_clickable_span = 2131230726;

  public static final int accessibility_custom_action_0 = 2131230727;

  public static final int accessibility_custom_action_1 = 2131230728;

  /**
   * Ordering is by string, not by number: accessibility_custom_action_10 (2131230729) comes right
   * after _1 (2131230728), and _2 only appears later at 2131230739, after _19.
   */
  public static final int accessibility_custom_action_10 = 2131230729;

  public static final int accessibility_custom_action_11 = 2131230730;

  public static final int accessibility_custom_action_12 = 2131230731;

  public static final int accessibility_custom_action_13 = 2131230732;

  public static final int accessibility_custom_action_14 = 2131230733;

  public static final int accessibility_custom_action_15 = 2131230734;

  public static final int accessibility_custom_action_16 = 2131230735;

  public static final int accessibility_custom_action_17 = 2131230736;

  public static final int accessibility_custom_action_18 = 2131230737;

  public static final int accessibility_custom_action_19 = 2131230738;

  public static final int accessibility_custom_action_2 = 2131230739;

  /**
   * The same string order puts _20 through _29 between _2 and _3, so _3 sits at 2131230750 rather
   * than right after _2.
   */
  public static final int accessibility_custom_action_20 = 2131230740;

  public static final int accessibility_custom_action_21 = 2131230741;

  public static final int accessibility_custom_action_22 = 2131230742;

  public static final int accessibility_custom_action_23 = 2131230743;

  public static final int accessibility_custom_action_24 = 2131230744;

  public static final int accessibility_custom_action_25 = 2131230745;

  public static final int accessibility_custom_action_26 = 2131230746;

  public static final int accessibility_custom_action_27 = 2131230747;

  public static final int accessibility_custom_action_28 = 2131230748;

  public static final int accessibility_custom_action_29 = 2131230749;

  public static final int accessibility_custom_action_3 = 2131230750;

  public static final int accessibility_custom_action_30 = 2131230751;

  public static final int accessibility_custom_action_31 = 2131230752;

  public static final int accessibility_custom_action_4 = 2131230753;

  public static final int accessibility_custom_action_5 = 2131230754;

  public static final int accessibility_custom_action_6 = 2131230755;

  public static final int accessibility_custom_action_7 = 2131230756;

  public static final int accessibility_custom_action_8 = 2131230757;

  public static final int accessibility_custom_action_9 = 2131230758;

  /**
   * From the first field up to alertTitle (2131230779), each value is the previous one plus one,
   * with no number skipped.
   */
  public static final int action_bar = 2131230759;

  public static final int action_bar_activity_content = 2131230760;

  public static final int action_bar_container = 2131230761;

  public static final int action_bar_root = 2131230762;

  public static final int action_bar_spinner = 2131230763;

  public static final int action_bar_subtitle = 2131230764;

  public static final int action_bar_title = 2131230765;

  public static final int action_container = 2131230766;

  public static final int action_context_bar = 2131230767;

  public static final int action_divider = 2131230768;

  public static final int action_image = 2131230769;

  public static final int action_menu_divider = 2131230770;

  public static final int action_menu_presenter = 2131230771;

  public static final int action_mode_bar = 2131230772;

  public static final int action_mode_bar_stub = 2131230773;

  public static final int action_mode_close_button = 2131230774;

  public static final int action_text = 2131230775;

  public static final int actions = 2131230776;

  public static final int activity_chooser_view_content = 2131230777;

  public static final int add = 2131230778;

  public static final int alertTitle = 2131230779;

  /**
   * Gaps start here: async is 2131230782, three above alertTitle, so 2131230780 and 2131230781
   * belong to no field in this table.
   */
  public static final int async = 2131230782;

  public static final int blocking = 2131230785;

  public static final int bottom = 2131230786;

  public static final int buttonPanel = 2131230787;

  /**
   * checkbox at 2131230801 lies 14 above buttonPanel (2131230787), the widest gap between
   * neighbouring fields in the table.
   */
  public static final int checkbox = 2131230801;

  public static final int checked = 2131230802;

  public static final int chronometer = 2131230803;

  public static final int content = 2131230807;

  public static final int contentPanel = 2131230808;

  public static final int custom = 2131230809;

  public static final int customPanel = 2131230810;

  public static final int decor_content_parent = 2131230811;

  public static final int default_activity_button = 2131230812;

  public static final int dialog_button = 2131230813;

  public static final int edit_query = 2131230817;

  public static final int end = 2131230818;

  public static final int expand_activities_button = 2131230819;

  public static final int expanded_menu = 2131230820;

  public static final int forever = 2131230824;

  public static final int group_divider = 2131230826;

  public static final int guideline2 = 2131230828;

  public static final int home = 2131230829;

  public static final int icon = 2131230831;

  public static final int icon_frame = 2131230832;

  public static final int icon_group = 2131230833;

  public static final int image = 2131230835;

  public static final int info = 2131230836;

  public static final int italic = 2131230838;

  public static final int item_touch_helper_previous_elevation = 2131230839;

  public static final int left = 2131230840;

  public static final int line1 = 2131230841;

  public static final int line3 = 2131230842;

  public static final int listMode = 2131230843;

  public static final int list_item = 2131230844;

  /**
   * message (2131230853) follows list_item (2131230844) after a gap of nine, and no field here
   * holds the numbers in between.
   */
  public static final int message = 2131230853;

  public static final int multiply = 2131230855;

  public static final int none = 2131230857;

  public static final int normal = 2131230858;

  public static final int notification_background = 2131230860;

  public static final int notification_main_column = 2131230861;

  public static final int notification_main_column_container = 2131230862;

  public static final int off = 2131230863;

  public static final int on = 2131230864;

  public static final int parentPanel = 2131230867;

  public static final int progress_circular = 2131230869;

  public static final int progress_horizontal = 2131230870;

  public static final int radio = 2131230871;

  /**
   * A blank final that the compiler requires the static block to assign exactly once. Because the
   * value is not part of the declaration, it is not a constant expression: code reads it from the
   * class at run time instead of copying the number, and it cannot serve as a case label in a
   * switch.
   */
  public static final int range_preference_spinner_from;

  /**
   * Handled the same way as range_preference_spinner_from. The static block gives it 2131230874,
   * which keeps the string order, since radio is 2131230871 and range_preference_text_from is
   * 2131230875.
   */
  public static final int range_preference_spinner_to;

  public static final int range_preference_text_from = 2131230875;

  public static final int range_preference_text_to = 2131230876;

  public static final int recycler_view = 2131230877;

  public static final int right = 2131230878;

  public static final int right_icon = 2131230879;

  public static final int right_side = 2131230880;

  public static final int screen = 2131230881;

  public static final int scrollIndicatorDown = 2131230882;

  public static final int scrollIndicatorUp = 2131230883;

  public static final int scrollView = 2131230884;

  public static final int search_badge = 2131230885;

  public static final int search_bar = 2131230886;

  public static final int search_button = 2131230887;

  public static final int search_close_btn = 2131230888;

  public static final int search_edit_frame = 2131230889;

  public static final int search_go_btn = 2131230890;

  public static final int search_mag_icon = 2131230891;

  public static final int search_plate = 2131230892;

  public static final int search_src_text = 2131230893;

  public static final int search_voice_btn = 2131230894;

  public static final int seekbar = 2131230895;

  public static final int seekbar_value = 2131230896;

  public static final int select_dialog_listview = 2131230897;

  public static final int shortcut = 2131230899;

  public static final int spacer = 2131230903;

  public static final int spinner = 2131230904;

  public static final int split_action_bar = 2131230905;

  public static final int src_atop = 2131230908;

  public static final int src_in = 2131230909;

  public static final int src_over = 2131230910;

  public static final int start = 2131230912;

  public static final int submenuarrow = 2131230913;

  public static final int submit_area = 2131230914;

  public static final int switchWidget = 2131230915;

  public static final int tabMode = 2131230916;

  public static final int tag_accessibility_actions = 2131230917;

  public static final int tag_accessibility_clickable_spans = 2131230918;

  public static final int tag_accessibility_heading = 2131230919;

  public static final int tag_accessibility_pane_title = 2131230920;

  public static final int tag_screen_reader_focusable = 2131230921;

  public static final int tag_transition_group = 2131230922;

  public static final int tag_unhandled_key_event_manager = 2131230923;

  public static final int tag_unhandled_key_listeners = 2131230924;

  public static final int text = 2131230925;

  public static final int text2 = 2131230926;

  public static final int textSpacerNoButtons = 2131230927;

  public static final int textSpacerNoTitle = 2131230928;

  public static final int time = 2131230932;

  public static final int title = 2131230933;

  public static final int titleDividerNoCustom = 2131230934;

  public static final int title_template = 2131230935;

  public static final int top = 2131230936;

  public static final int topPanel = 2131230937;

  public static final int unchecked = 2131230938;

  public static final int uniform = 2131230939;

  public static final int up = 2131230940;

  /**
   * The last field and the largest value, 2131230944, four above up (2131230940); every value
   * stays below Integer.MAX_VALUE (2147483647).
   */
  public static final int wrap_content = 2131230944;

  static {
    // Runs once when the class is initialised, which first access to a non-constant member such as
    // these two triggers. Reading one of the constant fields above does not trigger it, because
    // that number is already copied into the caller.
    range_preference_spinner_from = 2131230873;
    range_preference_spinner_to = 2131230874;
  }
}
