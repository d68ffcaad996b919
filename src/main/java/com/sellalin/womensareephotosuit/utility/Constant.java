/*
 * Shared app-wide constants: request codes for results and permission prompts, folder and file
 * names for saved and temporary images, and server endpoints built by string concatenation.
 */
package com.sellalin.womensareephotosuit.utility;

public class Constant {

    /**
     * Not final, so this is shared mutable state that stays 0 until some code assigns it.
     */
    public static int HEIGHT = 0;

    public static final int PICK_IMAGE_REQUEST = 100;

    // Editor Where to go
    public static final int EXIT_CODE = 105;
    /**
     * Together with 100 and 105 these codes are all distinct, so a result handler can tell which
     * screen answered.
     */
    public static final int REQ_FRAME_CODE = 104;
    public static final int REQ_ERASE_CODE = 106;
    public static final int REQ_EDITOR_CODE = 107;
    public static final int REQ_ADD_TEXT_CODE = 108;
    public static final int REQ_ADJUST_CODE = 110;
    public static final int REQ_ADD_STICKER_CODE = 111;
    public static final int REQ_CROP_CODE = 112;
    public static final int REQ_WALLPAPER_CODE = 113;
    public static final int REQUEST_CAPTURE_IMAGE = 114;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 115;
    public static final int REQ_ADD_SUIT_CODE = 116;
    public static final int REQ_ADD_BACKGROUND_CODE = 117;

    public static int CAMERA_PERMISSION = 1001;
    public static int STORAGE_PERMISSION = 1002;
    public static int ALL_PERMISSION=1003;

    public static String APP_FOLDER_NAME = "PhotoSuitEditor";
    public static String ERASE_TEMP_FOLDER_NAME = ".temp";
    public static String TEMP_FOLDER_NAME = "Tempo";

    public static String TEMP_ERASE_FILE_NAME = "temp.png";

    public static String SERVER_NAME = "http://server.example/";
    /**
     * Static fields initialise in declaration order, so SERVER_NAME must stay above this line.
     */
    public static String ADS_API = SERVER_NAME + "crossapps/ws/v1/api/all_list_by_category";
    /**
     * The leading "&" adds one more query parameter when appended to a URL that already has a
     * query.
     */
    public static String IMAGE_SET_NAME="&set_name=cdg_set_0005";

    /**
     * Ends with "package_name=", so the caller appends the package name as the value.
     */
    public static String APP_TEMPLATE_API= SERVER_NAME+"apps/api_new.php?package_name=";


    public static String IMAGE_TYPE_JPG = ".jpg";
    public static String IMAGE_TYPE_PNG = ".png";

    public static final String IMG_PATH = "img_path";
}
