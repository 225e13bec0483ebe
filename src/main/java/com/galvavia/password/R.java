package com.galvavia.password;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int bounce = 2130771980;
        public static final int fade_out = 2130771997;
        public static final int item_animation_fall_down = 2130771999;
        public static final int layout_animation = 2130772000;
        public static final int shrink_and_rotate = 2130772016;

        private anim() {
        }
    }

    public static final class attr {
        public static final int outlineColor = 2130903909;
        public static final int outlineSize = 2130903910;

        private attr() {
        }
    }

    public static final class color {
        public static final int brownDivider = 2131034151;
        public static final int coloBlueTransparent = 2131034164;
        public static final int colorBlue = 2131034165;
        public static final int colorBrown = 2131034166;
        public static final int colorCream = 2131034167;
        public static final int colorDarkBlue = 2131034168;
        public static final int colorDarkBrown = 2131034169;
        public static final int colorDarkCream = 2131034170;
        public static final int colorGreen = 2131034171;
        public static final int colorGreenHighLight = 2131034172;
        public static final int colorHighLightTransparent = 2131034173;
        public static final int colorLightCream = 2131034174;
        public static final int colorLightGreen = 2131034175;
        public static final int colorOrange = 2131034176;
        public static final int colorParrotGreen = 2131034177;
        public static final int colorPink = 2131034178;
        public static final int colorPurple = 2131034179;
        public static final int colorRed = 2131034180;
        public static final int colorSkyBlue = 2131034181;
        public static final int colorViolate = 2131034182;
        public static final int colorWhite = 2131034183;
        public static final int cornerColor = 2131034195;
        public static final int lockedCategory = 2131034244;
        public static final int textColor = 2131034922;
        public static final int textColorLight = 2131034923;
        public static final int unlockedCategory = 2131034926;

        private color() {
        }
    }

    public static final class dimen {
        public static final int buy_all_category_button_height = 2131099732;
        public static final int category_height = 2131099736;
        public static final int category_image_size = 2131099737;
        public static final int category_recycler_view_height = 2131099738;
        public static final int category_text_large = 2131099739;
        public static final int category_text_medium = 2131099740;
        public static final int margin_title_large_left = 2131100201;
        public static final int margin_title_large_right = 2131100202;
        public static final int margin_title_small = 2131100203;
        public static final int multi_category_recycler_view_height = 2131100439;
        public static final int multiplayer_category_height = 2131100440;
        public static final int shadow = 2131100456;
        public static final int text_double_extra_large = 2131100461;
        public static final int text_extra_large = 2131100462;
        public static final int text_large = 2131100463;
        public static final int text_medium = 2131100464;
        public static final int text_normal = 2131100465;
        public static final int text_title = 2131100466;
        public static final int text_title_large = 2131100467;
        public static final int text_title_small = 2131100468;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int animals = 2131165306;
        public static final int back_button = 2131165309;
        public static final int back_dark_cream_ = 2131165310;
        public static final int back_rect = 2131165311;
        public static final int back_spinner = 2131165312;
        public static final int back_square = 2131165313;
        public static final int back_to_menu = 2131165314;
        public static final int back_violate = 2131165315;
        public static final int backblue = 2131165316;
        public static final int backimg = 2131165317;
        public static final int bg = 2131165318;
        public static final int bottom_cat = 2131165319;
        public static final int button = 2131165328;
        public static final int buy_all_categories = 2131165329;
        public static final int cancel = 2131165330;
        public static final int cart = 2131165331;
        public static final int categories_play = 2131165332;
        public static final int celebrities = 2131165333;
        public static final int check = 2131165334;
        public static final int circle = 2131165335;
        public static final int clicked = 2131165336;
        public static final int close_ = 2131165337;
        public static final int coin = 2131165338;
        public static final int coin_100 = 2131165339;
        public static final int coin_2 = 2131165340;
        public static final int coin_20 = 2131165341;
        public static final int coin_50 = 2131165342;
        public static final int coin_back = 2131165343;
        public static final int coin_button = 2131165344;
        public static final int continue_play = 2131165364;
        public static final int counter_back = 2131165365;
        public static final int cream_back = 2131165366;
        public static final int custom_progressbar_curved = 2131165367;
        public static final int custom_switch = 2131165368;
        public static final int dark_new = 2131165369;
        public static final int disable = 2131165375;
        public static final int disney = 2131165376;
        public static final int dot = 2131165377;
        public static final int enable = 2131165378;
        public static final int facebook = 2131165379;
        public static final int famous_people = 2131165380;
        public static final int fictional_characters = 2131165381;
        public static final int food = 2131165382;
        public static final int gold_coin = 2131165383;
        public static final int green = 2131165386;
        public static final int green_back_ = 2131165387;
        public static final int home3 = 2131165388;
        public static final int ic_buy = 2131165390;
        public static final int ic_left = 2131165400;
        public static final int ic_play = 2131165408;
        public static final int ic_right = 2131165409;
        public static final int ic_scroll_button = 2131165410;
        public static final int key_back = 2131165413;
        public static final int key_button_back = 2131165414;
        public static final int lady = 2131165415;
        public static final int levels_back = 2131165416;
        public static final int light_bottom_cat = 2131165417;
        public static final int light_new = 2131165418;
        public static final int locked = 2131165419;
        public static final int movies = 2131165441;
        public static final int naturaleza = 2131165479;
        public static final int next_game = 2131165481;
        public static final int next_pwd = 2131165482;
        public static final int normal = 2131165483;
        public static final int objects = 2131165497;
        public static final int open_category = 2131165500;
        public static final int orange_back_ = 2131165501;
        public static final int password = 2131165502;
        public static final int password_back_ = 2131165503;
        public static final int pink_back = 2131165504;
        public static final int places = 2131165505;
        public static final int play = 2131165506;
        public static final int play_ = 2131165507;
        public static final int play_again = 2131165508;
        public static final int play_icon = 2131165509;
        public static final int play_offline = 2131165510;
        public static final int play_with_friends = 2131165511;
        public static final int points_back = 2131165512;
        public static final int popup_back = 2131165513;
        public static final int progress_bar = 2131165514;
        public static final int radio_btn_text = 2131165515;
        public static final int radio_button_back = 2131165516;
        public static final int reset = 2131165517;
        public static final int right = 2131165518;
        public static final int rounded_recyclerview = 2131165519;
        public static final int setting_icon = 2131165520;
        public static final int settings = 2131165521;
        public static final int shop = 2131165522;
        public static final int single_cat = 2131165523;
        public static final int square = 2131165524;
        public static final int super_heros = 2131165525;
        public static final int tab_indicator = 2131165526;
        public static final int timer = 2131165528;
        public static final int title = 2131165529;
        public static final int top_cat = 2131165532;
        public static final int tv_shows = 2131165533;
        public static final int uncheck = 2131165534;
        public static final int unlocked = 2131165535;
        public static final int yellow_btn = 2131165536;
        public static final int yellow_btn_ = 2131165537;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottomView = 2131230817;
        public static final int buttonCategories = 2131230827;
        public static final int buttonContinue = 2131230828;
        public static final int buttonPlayWithFriends = 2131230830;
        public static final int categoryProgressbar = 2131230836;
        public static final int cbAppleGame = 2131230837;
        public static final int cbGooglePlay = 2131230838;
        public static final int cbSound = 2131230839;
        public static final int divider = 2131230895;
        public static final int edtPassword = 2131230912;
        public static final int flMain = 2131230935;
        public static final int fl_back = 2131230936;
        public static final int fl_shop = 2131230937;
        public static final int ivBackSpace = 2131230974;
        public static final int ivBackToMenu = 2131230975;
        public static final int ivClose = 2131230976;
        public static final int ivCoin1 = 2131230977;
        public static final int ivCoin2 = 2131230978;
        public static final int ivCoins = 2131230979;
        public static final int ivFBPage = 2131230980;
        public static final int ivLady = 2131230981;
        public static final int ivNextGame = 2131230982;
        public static final int ivNextPassword = 2131230983;
        public static final int ivPassword = 2131230984;
        public static final int ivPlay = 2131230985;
        public static final int ivPlayAgain = 2131230986;
        public static final int ivRight = 2131230987;
        public static final int ivSettings = 2131230988;
        public static final int ivTitle = 2131230989;
        public static final int iv_button = 2131230990;
        public static final int iv_category = 2131230991;
        public static final int iv_nav_left = 2131230992;
        public static final int iv_nav_right = 2131230993;
        public static final int line = 2131231002;
        public static final int linearLayout = 2131231006;
        public static final int linerLayoutClue = 2131231007;
        public static final int llCoins = 2131231010;
        public static final int llLevel = 2131231011;
        public static final int llMain = 2131231012;
        public static final int llPasswordView = 2131231013;
        public static final int llProgressView = 2131231014;
        public static final int llResultView = 2131231015;
        public static final int ll_back = 2131231016;
        public static final int ll_bottom = 2131231017;
        public static final int ll_buy_all = 2131231018;
        public static final int ll_cart = 2131231019;
        public static final int ll_coins2 = 2131231020;
        public static final int ll_main = 2131231021;
        public static final int ll_rounds = 2131231022;
        public static final int ll_single = 2131231023;
        public static final int ll_upper = 2131231024;
        public static final int nested = 2131231093;
        public static final int progressBar = 2131231143;
        public static final int rbFive = 2131231148;
        public static final int rbTen = 2131231149;
        public static final int rbThree = 2131231150;
        public static final int relativeLayout = 2131231152;
        public static final int rgRounds = 2131231155;
        public static final int rlButtons = 2131231160;
        public static final int rlMain = 2131231161;
        public static final int rl_bottom = 2131231162;
        public static final int rl_loading = 2131231163;
        public static final int rl_main = 2131231164;
        public static final int rl_multi_player = 2131231165;
        public static final int rvCategory = 2131231168;
        public static final int rvClues = 2131231169;
        public static final int rvCoins = 2131231170;
        public static final int rvLevel = 2131231171;
        public static final int tabLayoutIndicator = 2131231234;
        public static final int tvA = 2131231284;
        public static final int tvAd = 2131231285;
        public static final int tvB = 2131231286;
        public static final int tvBuy = 2131231287;
        public static final int tvBuyCoins = 2131231288;
        public static final int tvC = 2131231289;
        public static final int tvCategoryName = 2131231290;
        public static final int tvClue = 2131231291;
        public static final int tvCoinPrice = 2131231292;
        public static final int tvCoinValue = 2131231293;
        public static final int tvCoins = 2131231294;
        public static final int tvCoinsMessage = 2131231295;
        public static final int tvCounter = 2131231296;
        public static final int tvD = 2131231297;
        public static final int tvDailyCoins = 2131231298;
        public static final int tvE = 2131231299;
        public static final int tvF = 2131231300;
        public static final int tvG = 2131231301;
        public static final int tvH = 2131231302;
        public static final int tvHelp = 2131231303;
        public static final int tvI = 2131231304;
        public static final int tvJ = 2131231305;
        public static final int tvK = 2131231306;
        public static final int tvL = 2131231307;
        public static final int tvLevel = 2131231308;
        public static final int tvM = 2131231309;
        public static final int tvMessage = 2131231310;
        public static final int tvN = 2131231311;
        public static final int tvNumber = 2131231312;
        public static final int tvO = 2131231313;
        public static final int tvP = 2131231314;
        public static final int tvPassword = 2131231315;
        public static final int tvQ = 2131231316;
        public static final int tvR = 2131231317;
        public static final int tvRestore = 2131231318;
        public static final int tvResultMessage = 2131231319;
        public static final int tvRoundNumber = 2131231320;
        public static final int tvS = 2131231321;
        public static final int tvT = 2131231322;
        public static final int tvTeam1 = 2131231323;
        public static final int tvTeam1Points = 2131231324;
        public static final int tvTeam2 = 2131231325;
        public static final int tvTeam2Points = 2131231326;
        public static final int tvTitle = 2131231327;
        public static final int tvTitleHow = 2131231328;
        public static final int tvTitleMultiPlayer = 2131231329;
        public static final int tvU = 2131231330;
        public static final int tvV = 2131231331;
        public static final int tvW = 2131231332;
        public static final int tvWatchAd = 2131231333;
        public static final int tvX = 2131231334;
        public static final int tvY = 2131231335;
        public static final int tvZ = 2131231336;
        public static final int tv_big_list_desc = 2131231337;
        public static final int tv_buy_all = 2131231338;
        public static final int tv_category = 2131231339;
        public static final int tv_desc = 2131231340;
        public static final int vpCategory = 2131231355;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_category = 2131427356;
        public static final int activity_coins = 2131427357;
        public static final int activity_levels = 2131427358;
        public static final int activity_main = 2131427359;
        public static final int activity_multi_player = 2131427360;
        public static final int activity_multi_player_category = 2131427361;
        public static final int activity_play_game = 2131427362;
        public static final int activity_play_multi_player = 2131427363;
        public static final int activity_settings = 2131427364;
        public static final int activity_winner = 2131427365;
        public static final int category_inapp_dialog = 2131427369;
        public static final int dialog_how_to_play = 2131427386;
        public static final int dialog_success = 2131427387;
        public static final int fragment_category = 2131427388;
        public static final int fragment_multiplayer_category = 2131427389;
        public static final int item_big_list = 2131427392;
        public static final int item_category = 2131427393;
        public static final int item_clue = 2131427394;
        public static final int item_coins = 2131427395;
        public static final int item_level = 2131427396;
        public static final int item_multi_player_category = 2131427397;
        public static final int layout_keyboard = 2131427398;
        public static final int need_coin_dialog = 2131427450;
        public static final int toolbar = 2131427471;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int app_icon = 2131558400;
        public static final int ic_launcher = 2131558401;
        public static final int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int beep = 2131689472;
        public static final int categories = 2131689473;
        public static final int clue = 2131689474;
        public static final int correctsound = 2131689475;
        public static final int game_play_loop = 2131689478;
        public static final int letter_selected = 2131689479;
        public static final int multiplyer_words = 2131689480;
        public static final int multiplyer_words_old = 2131689481;
        public static final int times_up = 2131689482;
        public static final int wrongsound = 2131689483;

        private raw() {
        }
    }

    public static final class string {
        public static final int _15_00 = 2131755008;
        public static final int ad = 2131755036;
        public static final int admob_appid = 2131755037;
        public static final int admob_interstitial_ad_unit_id = 2131755038;
        public static final int admob_reward_ad_unit_id = 2131755039;
        public static final int app_id = 2131755041;
        public static final int app_name = 2131755042;
        public static final int apple_game = 2131755044;
        public static final int buy = 2131755051;
        public static final int buy_all_categories = 2131755052;
        public static final int buy_coins = 2131755053;
        public static final int can_you_guess = 2131755061;
        public static final int cant_watch_for_5_min = 2131755062;
        public static final int categories = 2131755063;
        public static final int choose_your_settings = 2131755067;
        public static final int clue_notification_desc = 2131755069;
        public static final int coins_100 = 2131755070;
        public static final int coins_20 = 2131755071;
        public static final int coins_50 = 2131755072;
        public static final int colon = 2131755073;
        public static final int com_crashlytics_android_build_id = 2131755074;
        public static final int daily_gift_2_coins_added = 2131755094;
        public static final int default_web_client_id = 2131755095;
        public static final int event_thisistestevent = 2131755098;
        public static final int fb_page = 2131755105;
        public static final int free_coins = 2131755106;
        public static final int gcm_defaultSenderId = 2131755107;
        public static final int get_2_coins = 2131755108;
        public static final int get_coins = 2131755109;
        public static final int google_api_key = 2131755110;
        public static final int google_app_id = 2131755111;
        public static final int google_crash_reporting_api_key = 2131755112;
        public static final int google_play = 2131755113;
        public static final int google_storage_bucket = 2131755114;
        public static final int guess_the_password = 2131755115;
        public static final int help = 2131755116;
        public static final int how_to_play = 2131755118;
        public static final int its_tie = 2131755121;
        public static final int language = 2131755122;
        public static final int loading = 2131755123;
        public static final int multi_player = 2131755224;
        public static final int multiplayer = 2131755225;
        public static final int multiplayer_guide = 2131755226;
        public static final int need_coins = 2131755230;
        public static final int next_clue = 2131755231;
        public static final int no_coins = 2131755232;
        public static final int off_sound = 2131755236;
        public static final int open_with = 2131755245;
        public static final int over_2000_passwords = 2131755246;
        public static final int package_name = 2131755247;
        public static final int password_is = 2131755248;
        public static final int play_icon = 2131755254;
        public static final int project_id = 2131755255;
        public static final int purchased = 2131755256;
        public static final int restore = 2131755257;
        public static final int restored = 2131755258;
        public static final int results = 2131755259;
        public static final int results_so_far = 2131755260;
        public static final int round = 2131755261;
        public static final int rounds = 2131755262;
        public static final int signin_other_error = 2131755276;
        public static final int single_player = 2131755277;
        public static final int single_player_guide = 2131755278;
        public static final int something_went_wrong = 2131755279;
        public static final int start = 2131755280;
        public static final int team_1 = 2131755282;
        public static final int team_1_wins = 2131755283;
        public static final int team_2 = 2131755284;
        public static final int team_2_wins = 2131755285;
        public static final int the_password_is = 2131755286;
        public static final int the_password_was = 2131755287;
        public static final int time_out = 2131755288;
        public static final int unlock_all = 2131755289;
        public static final int unlock_over_500_levels_for_just = 2131755290;
        public static final int watch_ad = 2131755291;
        public static final int which_team_won = 2131755293;
        public static final int winner = 2131755294;
        public static final int wrong_answer_guess_again = 2131755295;
        public static final int you_got_it = 2131755296;
        public static final int you_got_it_with_1_clue = 2131755297;
        public static final int you_got_it_with_2_clue = 2131755298;
        public static final int you_got_it_with_3_clue = 2131755299;
        public static final int you_got_it_with_4_clue = 2131755300;
        public static final int you_got_it_with_5_clue = 2131755301;
        public static final int you_ran_out_of_clues = 2131755302;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820555;
        public static final int AppTheme = 2131820556;
        public static final int blue_line = 2131821679;
        public static final int brown_line = 2131821680;
        public static final int button_keyboard = 2131821681;
        public static final int dialog_theme = 2131821682;
        public static final int style_check_box = 2131821683;
        public static final int style_progressbar = 2131821684;
        public static final int style_text_view = 2131821685;
        public static final int style_text_view_title = 2131821686;
        public static final int style_text_view_title_pink = 2131821687;
        public static final int style_text_view_title_violate = 2131821688;
        public static final int style_text_view_with_brown_border = 2131821689;
        public static final int style_text_view_with_green_border = 2131821690;
        public static final int style_text_view_with_violate_border = 2131821691;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] TextViewOutline = {16843105, 16843106, 16843107, 16843108, 2130903909, 2130903910};
        public static final int TextViewOutline_android_shadowColor = 0;
        public static final int TextViewOutline_android_shadowDx = 1;
        public static final int TextViewOutline_android_shadowDy = 2;
        public static final int TextViewOutline_android_shadowRadius = 3;
        public static final int TextViewOutline_outlineColor = 4;
        public static final int TextViewOutline_outlineSize = 5;

        private styleable() {
        }
    }
}
