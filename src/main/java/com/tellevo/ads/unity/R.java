package com.tellevo.ads.unity;

public final class R {

	private R() {
	}

	public static final class attr {

		private attr() {
		}

		public static int wgt_native_template_type = 2130969932;
	}

	public static final class color {

		private color() {
		}

		public static int gnt_ad_green = 2131099843;
		public static int gnt_black = 2131099844;
		public static int gnt_blue = 2131099845;
		public static int gnt_gray = 2131099846;
		public static int gnt_green = 2131099847;
		public static int gnt_outline = 2131099848;
		public static int gnt_red = 2131099849;
		public static int gnt_test_background_color = 2131099850;
		public static int gnt_test_background_color_2 = 2131099851;
		public static int gnt_white = 2131099852;
	}

	public static final class dimen {

		private dimen() {
		}

		public static int gnt_ad_indicator_bar_height = 2131165455;
		public static int gnt_ad_indicator_bottom_margin = 2131165456;
		public static int gnt_ad_indicator_height = 2131165457;
		public static int gnt_ad_indicator_text_size = 2131165458;
		public static int gnt_ad_indicator_top_margin = 2131165459;
		public static int gnt_ad_indicator_width = 2131165460;
		public static int gnt_default_margin = 2131165461;
		public static int gnt_media_view_weight = 2131165462;
		public static int gnt_medium_cta_button_height = 2131165463;
		public static int gnt_medium_template_bottom_weight = 2131165464;
		public static int gnt_medium_template_top_weight = 2131165465;
		public static int gnt_no_margin = 2131165466;
		public static int gnt_no_size = 2131165467;
		public static int gnt_small_cta_button_height = 2131165468;
		public static int gnt_small_margin = 2131165469;
		public static int gnt_text_row_weight = 2131165470;
		public static int gnt_text_size_large = 2131165471;
		public static int gnt_text_size_small = 2131165472;
	}

	public static final class drawable {

		private drawable() {
		}

		public static int gnt_outline_shape = 2131231047;
		public static int gnt_rounded_corners_shape = 2131231048;
	}

	public static final class id {

		private id() {
		}

		public static int ad_notification_view = 2131361881;
		public static int background = 2131361968;
		public static int body = 2131361979;
		public static int content = 2131362019;
		public static int cta = 2131362028;
		public static int headline = 2131362126;
		public static int icon = 2131362133;
		public static int iv_main = 2131362158;
		public static int media_view = 2131362204;
		public static int middle = 2131362206;
		public static int native_ad_view = 2131362244;
		public static int primary = 2131362309;
		public static int rating_bar = 2131362313;
		public static int row_two = 2131362331;
		public static int secondary = 2131362353;
		public static int wgt_template_medium = 2131362491;
		public static int wgt_template_small = 2131362492;
	}

	public static final class layout {

		private layout() {
		}

		public static int gnt_medium_template_view = 2131558468;
		public static int gnt_small_template_view = 2131558469;
		public static int layout_native_template_medium = 2131558475;
		public static int layout_native_template_small = 2131558476;
	}

	public static final class styleable {

		private styleable() {
		}

		public static int[] WgtUnityNativeView = new int[] { 2130969932 };
		public static int WgtUnityNativeView_wgt_native_template_type = 0;
	}
}
