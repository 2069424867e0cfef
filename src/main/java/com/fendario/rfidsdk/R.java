package com.fendario.rfidsdk;

public final class R {
    private R() {
    }

    public static final class array {
        public static int dataType = 2130903040;
        public static int region = 2130903041;
        public static int way = 2130903042;

        private array() {
        }
    }

    public static final class color {
        public static int background_button = 2131099677;
        public static int black = 2131099686;
        public static int black_overlay = 2131099687;
        public static int blue = 2131099688;
        public static int divider_line = 2131099754;
        public static int gray = 2131099768;
        public static int listview_background = 2131099787;
        public static int lucency = 2131099788;
        public static int purple_200 = 2131099885;
        public static int purple_500 = 2131099886;
        public static int purple_700 = 2131099887;
        public static int red = 2131099889;
        public static int teal_200 = 2131099903;
        public static int teal_700 = 2131099904;
        public static int textView_background = 2131099909;
        public static int text_black = 2131099910;
        public static int text_color = 2131099911;
        public static int text_gray = 2131099912;
        public static int transparent = 2131099915;
        public static int white = 2131099953;

        private color() {
        }
    }

    public static final class dimen {
        public static int button_height = 2131165267;
        public static int button_textsize = 2131165268;

        private dimen() {
        }
    }

    public static final class raw {
        public static int ding_short = 2131755010;
        public static int tts_verify_fail = 2131755016;
        public static int tts_verify_success = 2131755017;

        private raw() {
        }
    }

    public static final class string {
        public static int AlertDialog_message = 2131820544;
        public static int AlertDialog_sure = 2131820545;
        public static int AlertDialog_title = 2131820546;
        public static int AntennasEnable = 2131820547;
        public static int HandlerBattery = 2131820548;
        public static int ModulerTemperature = 2131820549;
        public static int QValue = 2131820550;
        public static int RSSIRange = 2131820551;
        public static int access_password = 2131820579;
        public static int acquisition_failed = 2131820580;
        public static int add_additional_data = 2131820581;
        public static int additional_data = 2131820582;
        public static int all_label = 2131820699;
        public static int ant1 = 2131820701;
        public static int ant10 = 2131820702;
        public static int ant11 = 2131820703;
        public static int ant12 = 2131820704;
        public static int ant13 = 2131820705;
        public static int ant14 = 2131820706;
        public static int ant15 = 2131820707;
        public static int ant16 = 2131820708;
        public static int ant2 = 2131820709;
        public static int ant3 = 2131820710;
        public static int ant4 = 2131820711;
        public static int ant5 = 2131820712;
        public static int ant6 = 2131820713;
        public static int ant7 = 2131820714;
        public static int ant8 = 2131820715;
        public static int ant9 = 2131820716;
        public static int antenna = 2131820717;
        public static int antenna_settings = 2131820718;
        public static int app_name = 2131820719;
        public static int barcode_module = 2131820722;
        public static int barcode_scanner = 2131820723;
        public static int bettery = 2131820724;
        public static int button_lock = 2131820726;
        public static int button_read = 2131820727;
        public static int button_write = 2131820728;
        public static int buzzer = 2131820729;
        public static int cancel_additional_data = 2131820737;
        public static int cancellation = 2131820738;
        public static int change_password = 2131820739;
        public static int chinese = 2131820743;
        public static int clear_label = 2131820745;
        public static int close_scanning_service = 2131820747;
        public static int component_connection_progress = 2131820748;
        public static int connect_failed = 2131820750;
        public static int connect_success = 2131820751;
        public static int continuous_scanning = 2131820752;
        public static int count = 2131820753;
        public static int current_power = 2131820754;
        public static int custom_prefix = 2131820755;
        public static int custom_suffix = 2131820756;
        public static int data_type_ascii = 2131820757;
        public static int data_type_gbk = 2131820758;
        public static int data_type_sixteen = 2131820759;
        public static int data_type_utf = 2131820760;
        public static int delay_scanning = 2131821112;
        public static int demo_inventory = 2131821113;
        public static int demo_set = 2131821114;
        public static int demo_write = 2131821115;
        public static int determine = 2131821116;
        public static int device_state = 2131821117;
        public static int english = 2131821119;
        public static int err_status_msg0 = 2131821120;
        public static int err_status_msg1 = 2131821121;
        public static int err_status_msg10 = 2131821122;
        public static int err_status_msg11 = 2131821123;
        public static int err_status_msg12 = 2131821124;
        public static int err_status_msg2 = 2131821125;
        public static int err_status_msg3 = 2131821126;
        public static int err_status_msg4 = 2131821127;
        public static int err_status_msg5 = 2131821128;
        public static int err_status_msg6 = 2131821129;
        public static int err_status_msg7 = 2131821130;
        public static int err_status_msg8 = 2131821131;
        public static int err_status_msg9 = 2131821132;
        public static int europe = 2131821134;
        public static int fast_tid = 2131821138;
        public static int filter_settings = 2131821139;
        public static int input_failed = 2131821170;
        public static int inventory_button_clean = 2131821171;
        public static int inventory_button_start = 2131821172;
        public static int inventory_button_stop = 2131821173;
        public static int inventory_devices = 2131821174;
        public static int inventory_label = 2131821175;
        public static int inventory_refersh = 2131821176;
        public static int inventory_times = 2131821177;
        public static int isConnecting = 2131821178;
        public static int item_count = 2131821179;
        public static int item_epc = 2131821180;
        public static int item_rssi = 2131821181;
        public static int label_lights_up = 2131821183;
        public static int label_name = 2131821184;
        public static int lauanage = 2131821185;
        public static int length = 2131821186;
        public static int loading_area = 2131821188;
        public static int lock_label = 2131821189;
        public static int module_disconnect = 2131821192;
        public static int module_refresh = 2131821193;
        public static int multi_label_filter = 2131821229;
        public static int no_module = 2131821230;
        public static int no_signal = 2131821231;
        public static int no_support = 2131821232;
        public static int normal_tid = 2131821233;
        public static int north_america = 2131821234;
        public static int obtain = 2131821235;
        public static int obtain_serial_number = 2131821236;
        public static int only_epc = 2131821237;
        public static int open_the_scan_service = 2131821238;
        public static int operation_block_area = 2131821239;
        public static int password = 2131821240;
        public static int please_enter_search_content = 2131821247;
        public static int please_select_session = 2131821248;
        public static int power = 2131821249;
        public static int power_read = 2131821250;
        public static int power_set = 2131821251;
        public static int power_unit = 2131821252;
        public static int prefix = 2131821253;
        public static int q_value = 2131821256;
        public static int radio_spectrum = 2131821257;
        public static int read_content = 2131821258;
        public static int read_write_label = 2131821259;
        public static int refresh_successful = 2131821260;
        public static int replicated = 2131821261;
        public static int return_str = 2131821262;
        public static int rf_spectrum_settings = 2131821263;
        public static int rfid_Inventory_agreement = 2131821264;
        public static int rfid_Inventory_agreement_6b = 2131821265;
        public static int rfid_Inventory_agreement_gen2 = 2131821266;
        public static int rfid_ants_check = 2131821267;
        public static int rfid_frequency = 2131821268;
        public static int rfid_frequency_end = 2131821269;
        public static int rfid_frequency_point = 2131821270;
        public static int rfid_frequency_range = 2131821271;
        public static int rfid_frequency_read = 2131821272;
        public static int rfid_frequency_region = 2131821273;
        public static int rfid_frequency_region_CHN = 2131821274;
        public static int rfid_frequency_region_ETSI = 2131821275;
        public static int rfid_frequency_region_FCC = 2131821276;
        public static int rfid_frequency_set = 2131821277;
        public static int rfid_model_reset = 2131821278;
        public static int rfid_module = 2131821279;
        public static int rfid_output_power = 2131821280;
        public static int rfid_settings = 2131821281;
        public static int rssi_range = 2131821283;
        public static int scan_model = 2131821284;
        public static int scan_save_pic = 2131821285;
        public static int scan_sound = 2131821286;
        public static int scan_vibration = 2131821287;
        public static int search = 2131821288;
        public static int search_label = 2131821289;
        public static int session_s0 = 2131821294;
        public static int session_s1 = 2131821295;
        public static int session_s2 = 2131821296;
        public static int session_s3 = 2131821297;
        public static int session_set = 2131821298;
        public static int session_title = 2131821299;
        public static int setBeep = 2131821300;
        public static int setTID = 2131821301;
        public static int set_filter_failed = 2131821302;
        public static int set_power_success = 2131821303;
        public static int set_search_scope = 2131821304;
        public static int set_session_success = 2131821305;
        public static int set_successful = 2131821306;
        public static int set_up = 2131821307;
        public static int set_version = 2131821308;
        public static int setting_failed = 2131821309;
        public static int setting_get_failed = 2131821310;
        public static int single_point_scanning = 2131821311;
        public static int software_version = 2131821312;
        public static int start_inventory = 2131821313;
        public static int start_position = 2131821314;
        public static int start_scanning = 2131821315;
        public static int stop_inventory = 2131821317;
        public static int stop_light_up = 2131821318;
        public static int stop_scanning = 2131821319;
        public static int stop_search = 2131821320;
        public static int string1 = 2131821322;
        public static int string10 = 2131821323;
        public static int string11 = 2131821324;
        public static int string12 = 2131821325;
        public static int string13 = 2131821326;
        public static int string14 = 2131821327;
        public static int string15 = 2131821328;
        public static int string16 = 2131821329;
        public static int string17 = 2131821330;
        public static int string18 = 2131821331;
        public static int string19 = 2131821332;
        public static int string2 = 2131821333;
        public static int string20 = 2131821334;
        public static int string21 = 2131821335;
        public static int string22 = 2131821336;
        public static int string23 = 2131821337;
        public static int string24 = 2131821338;
        public static int string25 = 2131821339;
        public static int string26 = 2131821340;
        public static int string27 = 2131821341;
        public static int string28 = 2131821342;
        public static int string29 = 2131821343;
        public static int string3 = 2131821344;
        public static int string30 = 2131821345;
        public static int string31 = 2131821346;
        public static int string32 = 2131821347;
        public static int string4 = 2131821348;
        public static int string5 = 2131821349;
        public static int string6 = 2131821350;
        public static int string7 = 2131821351;
        public static int string73 = 2131821352;
        public static int string8 = 2131821353;
        public static int string9 = 2131821354;
        public static int suffix = 2131821355;
        public static int tag_blocks = 2131821357;
        public static int tag_data_type = 2131821358;
        public static int tag_epc = 2131821359;
        public static int tag_lock_block = 2131821360;
        public static int tag_open_block = 2131821361;
        public static int tag_operate_block = 2131821362;
        public static int tag_operate_password = 2131821363;
        public static int tag_operate_start_address = 2131821364;
        public static int tag_reserve = 2131821365;
        public static int tag_tid = 2131821366;
        public static int tag_unit = 2131821367;
        public static int tag_user = 2131821368;
        public static int tags_lock = 2131821369;
        public static int tags_lock_button = 2131821370;
        public static int tags_read = 2131821371;
        public static int tags_read_button = 2131821372;
        public static int tags_write = 2131821373;
        public static int tags_write_button = 2131821374;
        public static int temperature = 2131821375;
        public static int this_feature_not_supported = 2131821376;
        public static int tid_title = 2131821377;
        public static int time = 2131821378;
        public static int to_clipboard = 2131821379;
        public static int unlock = 2131821384;
        public static int write_null_toast = 2131821408;
        public static int write_null_toast_end = 2131821409;
        public static int write_select = 2131821410;
        public static int write_select_toast = 2131821411;
        public static int write_toast = 2131821412;

        private string() {
        }
    }
}
