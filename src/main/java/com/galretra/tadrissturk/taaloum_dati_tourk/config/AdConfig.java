package com.galretra.tadrissturk.taaloum_dati_tourk.config;

/*
    App configuration: ad ids, database name and links
 */
public class AdConfig {

    /* Facebook Audience Network placement ids */
    public static String facebookContentBannerId = "YOUR_FACEBOOK_PLACEMENT_ID_1";
    public static String facebookSplashBannerId = "YOUR_FACEBOOK_PLACEMENT_ID_2";
    public static String facebookPostsBannerId = "YOUR_FACEBOOK_PLACEMENT_ID_3";
    public static String facebookPostsInterstitialId = "YOUR_FACEBOOK_PLACEMENT_ID_4";
    public static String facebookSplashInterstitialId = "YOUR_FACEBOOK_PLACEMENT_ID_5";

    /* Admob ad unit IDs */
    public static String admobBannerId = "YOUR_ADMOB_BANNER_UNIT_ID";     /* eg. ca-app-pub-0123456789012345/0123456789 */
    public static String admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";     /* eg. ca-app-pub-0123456789012345/0123456789 */
    public static String admobAppId = "YOUR_ADMOB_APP_ID";

    /* Admob Publisher Id for the consent request */
    public static String admobPublisherId = "YOUR_ADMOB_PUBLISHER_ID";

    /* This is the database file name, be sure to include the extension */
    public static String databaseName = "db_learn_turque_v04.db";

    /* Link to the JSON list of apps */
    public static String appsJsonUrl = "https://apps.example/android/lang/json/apps.json";

    /**
     * Thumbnail file names in the higher quality set; kept separate from the medium quality set
     * below.
     */
    public static final String[] youtubeHqThumbnails = {
            "hqdefault.jpg",
    };

    public static final String[] youtubeMqThumbnails = {
            "mqdefault.jpg",
    };

    /**
     * placeholderTexts and placeholderColors are parallel arrays of equal length (five each); keep
     * them the same size when editing.
     */
    public static final String[] placeholderTexts = {
            "x1x1x1",
            "x2x2x2",
            "x3x3x3",
            "x4x4x4",
            "x5x5x5",
    };

    public static final String[] placeholderColors = {
            "#5b96f9",
            "#5b96f9",
            "#5b96f9",
            "#5b96f9",
            "red",
    };
}
