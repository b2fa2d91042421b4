package com.rensara.cardgamecounter;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int logo=0x7f020001;
    }
    public static final class id {
        public static final int aboutButton=0x7f06000c;
        public static final int ad=0x7f060007;
        public static final int copyrightTextView=0x7f060000;
        public static final int delete_all_games=0x7f060010;
        public static final int gameActivityLayout=0x7f060005;
        public static final int gameActivityScrollView=0x7f060006;
        public static final int imageView=0x7f060002;
        public static final int logoImageView=0x7f060009;
        public static final int mainMenuActivityLayout=0x7f060008;
        public static final int newGameButton=0x7f06000a;
        public static final int noGamesTextView=0x7f06000e;
        public static final int okButton=0x7f060004;
        public static final int oldGamesButton=0x7f06000b;
        public static final int oldGamesListView=0x7f06000f;
        public static final int scrollView=0x7f060001;
        public static final int textElement=0x7f06000d;
        public static final int textView=0x7f060003;
    }
    public static final class layout {
        public static final int about_dialog=0x7f030000;
        public static final int game_activity=0x7f030001;
        public static final int main_menu_activity=0x7f030002;
        public static final int old_game_list_view_element=0x7f030003;
        public static final int old_games_activity=0x7f030004;
    }
    public static final class menu {
        public static final int old_games_activity_options_menu=0x7f050000;
    }
    public static final class string {
        public static final int about=0x7f040011;
        public static final int aboutButton=0x7f040010;
        public static final int addPlayerButton=0x7f040004;
        public static final int app_name=0x7f040001;
        public static final int copyright=0x7f040012;
        public static final int deleteAll=0x7f04000e;
        public static final int deleteAllGamesConfirmation=0x7f04000b;
        public static final int deleteGameConfirmation=0x7f04000a;
        public static final int deleteOldGameMenu=0x7f040009;
        public static final int exitGameButton=0x7f040003;
        public static final int newGameButton=0x7f040000;
        public static final int no=0x7f04000d;
        public static final int noGames=0x7f04000f;
        public static final int ok=0x7f040014;
        public static final int oldGamesActivityTitle=0x7f040007;
        public static final int oldGamesButton=0x7f040002;
        public static final int player=0x7f040006;
        public static final int removePlayerButton=0x7f040005;
        public static final int roadmap=0x7f040013;
        public static final int selectOldGameMenu=0x7f040008;
        public static final int yes=0x7f04000c;
    }
    public static final class styleable {
        public static final int com_admob_android_ads_AdView[] = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
}
