package com.yalantis.waienpand;

/**
 * 自动生成的 R 类（用于资源引用）
 */
public final class R {
	private R() {}

	public static final class anim {
		public static final int ai_ucrop_close = 0x7f01000e;
		public static final int ai_ucrop_loader_circle_path = 0x7f01000f;
		public static final int ai_ucrop_loader_circle_scale = 0x7f010010;

		private anim() {}
	}

	public static final class array {
		public static final int markArray = 0x7f030006;

		private array() {}
	}

	public static final class attr {
		public static final int ScaleDefHeight = 0x7f040000;
		public static final int ScaleEnable = 0x7f040001;
		public static final int ScaleMaxHeight = 0x7f040002;
		public static final int Theme_color = 0x7f040004;
		public static final int Theme_color70 = 0x7f040005;
		public static final int fastScrollAutoHide = 0x7f04014c;
		public static final int fastScrollAutoHideDelay = 0x7f04014d;
		public static final int fastScrollEnableThumbInactiveColor = 0x7f04014e;
		public static final int fastScrollPopupBackgroundSize = 0x7f040152;
		public static final int fastScrollPopupBgColor = 0x7f040153;
		public static final int fastScrollPopupPosition = 0x7f040154;
		public static final int fastScrollPopupTextColor = 0x7f040155;
		public static final int fastScrollPopupTextSize = 0x7f040156;
		public static final int fastScrollThumbColor = 0x7f040157;
		public static final int fastScrollThumbEnabled = 0x7f040158;
		public static final int fastScrollThumbHeight = 0x7f040159;
		public static final int fastScrollThumbInactiveColor = 0x7f04015a;
		public static final int fastScrollThumbPadding = 0x7f04015b;
		public static final int fastScrollThumbWidth = 0x7f04015c;
		public static final int fastScrollTrackColor = 0x7f04015d;
		public static final int ucrop_artv_ratio_title = 0x7f040447;
		public static final int ucrop_artv_ratio_x = 0x7f040448;
		public static final int ucrop_artv_ratio_y = 0x7f040449;
		public static final int ucrop_aspect_ratio_x = 0x7f04044a;
		public static final int ucrop_aspect_ratio_y = 0x7f04044b;
		public static final int ucrop_circle_dimmed_layer = 0x7f04044c;
		public static final int ucrop_dimmed_color = 0x7f04044d;
		public static final int ucrop_frame_color = 0x7f04044e;
		public static final int ucrop_frame_stroke_size = 0x7f04044f;
		public static final int ucrop_grid_color = 0x7f040450;
		public static final int ucrop_grid_column_count = 0x7f040451;
		public static final int ucrop_grid_row_count = 0x7f040452;
		public static final int ucrop_grid_stroke_size = 0x7f040453;
		public static final int ucrop_show_frame = 0x7f040454;
		public static final int ucrop_show_grid = 0x7f040455;
		public static final int ucrop_show_oval_crop_frame = 0x7f040456;

		private attr() {}
	}

	public static final class color {
		public static final int ai_ucrop_color_crop_background = 0x7f06001b;
		public static final int ai_ucrop_color_default_crop_frame = 0x7f06001c;
		public static final int ai_ucrop_color_default_crop_grid = 0x7f06001d;
		public static final int ai_ucrop_color_default_dimmed = 0x7f06001e;
		public static final int ai_ucrop_color_default_logo = 0x7f06001f;
		public static final int ai_ucrop_color_grey = 0x7f060020;
		public static final int ai_ucrop_color_progress_wheel_line = 0x7f060021;
		public static final int ai_ucrop_color_statusbar = 0x7f060022;
		public static final int ai_ucrop_color_toolbar = 0x7f060023;
		public static final int ai_ucrop_color_toolbar_widget = 0x7f060024;
		public static final int ai_ucrop_color_widget = 0x7f060025;
		public static final int ai_ucrop_color_widget_active = 0x7f060026;
		public static final int ai_ucrop_color_widget_background = 0x7f060027;
		public static final int ai_ucrop_color_widget_text = 0x7f060028;
		public static final int ai_ucrop_scale_text_view_selector = 0x7f060029;
		public static final int text_7a797b = 0x7f06012f;
		public static final int text_ai_blue = 0x7f060134;
		public static final int text_ai_gray = 0x7f060135;

		private color() {}
	}

	public static final class dimen {
		public static final int ai_ucrop_default_crop_frame_stoke_width = 0x7f070052;
		public static final int ai_ucrop_default_crop_grid_stoke_width = 0x7f070053;
		public static final int ai_ucrop_default_crop_rect_corner_touch_area_line_length = 0x7f070054;
		public static final int ai_ucrop_default_crop_rect_corner_touch_threshold = 0x7f070055;
		public static final int ai_ucrop_default_crop_rect_min_size = 0x7f070056;
		public static final int ai_ucrop_height_crop_aspect_ratio_text = 0x7f070057;
		public static final int ai_ucrop_height_divider_shadow = 0x7f070058;
		public static final int ai_ucrop_height_horizontal_wheel_progress_line = 0x7f070059;
		public static final int ai_ucrop_height_wrapper_controls = 0x7f07005a;
		public static final int ai_ucrop_height_wrapper_states = 0x7f07005b;
		public static final int ai_ucrop_margin_horizontal_wheel_progress_line = 0x7f07005c;
		public static final int ai_ucrop_margit_top_widget_text = 0x7f07005d;
		public static final int ai_ucrop_padding_crop_frame = 0x7f07005e;
		public static final int ai_ucrop_progress_size = 0x7f07005f;
		public static final int ai_ucrop_size_dot_scale_text_view = 0x7f070060;
		public static final int ai_ucrop_size_wrapper_rotate_button = 0x7f070061;
		public static final int ai_ucrop_text_size_widget_text = 0x7f070062;
		public static final int ai_ucrop_width_horizontal_wheel_progress_line = 0x7f070063;

		private dimen() {}
	}

	public static final class drawable {
		public static final int ai_ucrop_ic_angle = 0x7f080058;
		public static final int ai_ucrop_ic_crop = 0x7f080059;
		public static final int ai_ucrop_ic_cross = 0x7f08005a;
		public static final int ai_ucrop_ic_delete_photo = 0x7f08005b;
		public static final int ai_ucrop_ic_done = 0x7f08005c;
		public static final int ai_ucrop_ic_next = 0x7f08005d;
		public static final int ai_ucrop_ic_reset = 0x7f08005e;
		public static final int ai_ucrop_ic_rotate = 0x7f08005f;
		public static final int ai_ucrop_ic_scale = 0x7f080060;
		public static final int ai_ucrop_oval_true = 0x7f080061;
		public static final int ai_ucrop_shadow_upside = 0x7f080062;
		public static final int ai_ucrop_vector_ic_crop = 0x7f080063;
		public static final int ai_ucrop_vector_loader = 0x7f080064;
		public static final int ai_ucrop_vector_loader_animated = 0x7f080065;

		private drawable() {}
	}

	public static final class id {
		public static final int adjacent = 0x7f09006e;
		public static final int center = 0x7f0900e3;
		public static final int image_view_crop = 0x7f090227;
		public static final int image_view_state_aspect_ratio = 0x7f090229;
		public static final int image_view_state_rotate = 0x7f09022a;
		public static final int image_view_state_scale = 0x7f09022b;
		public static final int iv_delete = 0x7f09029f;
		public static final int iv_dot = 0x7f0902a2;
		public static final int iv_photo = 0x7f0902ee;
		public static final int layout_aspect_ratio = 0x7f09033d;
		public static final int layout_rotate_wheel = 0x7f09033f;
		public static final int layout_scale_wheel = 0x7f090340;
		public static final int menu_crop = 0x7f090423;
		public static final int menu_loader = 0x7f090424;
		public static final int recyclerView = 0x7f0904a8;
		public static final int rotate_scroll_wheel = 0x7f0904f3;
		public static final int scale_scroll_wheel = 0x7f090504;
		public static final int state_aspect_ratio = 0x7f090570;
		public static final int state_rotate = 0x7f090575;
		public static final int state_scale = 0x7f090576;
		public static final int text_view_rotate = 0x7f0905b3;
		public static final int text_view_scale = 0x7f0905b4;
		public static final int toolbar = 0x7f0905c7;
		public static final int toolbar_title = 0x7f0905c8;
		public static final int ucrop = 0x7f0907bc;
		public static final int ucrop_frame = 0x7f0907bd;
		public static final int ucrop_mulit_photobox = 0x7f0907be;
		public static final int ucrop_photobox = 0x7f0907bf;
		public static final int view_backgroung = 0x7f0907d3;
		public static final int view_overlay = 0x7f0907fe;
		public static final int wrapper_controls = 0x7f090820;
		public static final int wrapper_reset_rotate = 0x7f090821;
		public static final int wrapper_rotate_by_angle = 0x7f090822;
		public static final int wrapper_states = 0x7f090823;

		private id() {}
	}

	public static final class integer {
		public static final int ai_ucrop_progress_loading_anim_time = 0x7f0a0002;

		private integer() {}
	}

	public static final class layout {
		public static final int ai_ucrop_activity_photobox = 0x7f0c00a9;
		public static final int ai_ucrop_aspect_ratio = 0x7f0c00aa;
		public static final int ai_ucrop_controls = 0x7f0c00ab;
		public static final int ai_ucrop_layout_rotate_wheel = 0x7f0c00ac;
		public static final int ai_ucrop_layout_scale_wheel = 0x7f0c00ad;
		public static final int ai_ucrop_picture_activity_multi_cutting = 0x7f0c00ae;
		public static final int ai_ucrop_picture_gf_adapter_edit_list = 0x7f0c00af;
		public static final int ai_ucrop_view = 0x7f0c00b0;

		private layout() {}
	}

	public static final class menu {
		public static final int ai_ucrop_menu_activity = 0x7f0d0000;

		private menu() {}
	}

	public static final class mipmap {
		public static final int ai_bg = 0x7f0e0007;
		public static final int ai_customer = 0x7f0e0008;
		public static final int ai_customer_se = 0x7f0e0009;
		public static final int ai_opera_tips = 0x7f0e0017;
		public static final int ai_phone_16_9 = 0x7f0e0018;
		public static final int ai_phone_16_9_se = 0x7f0e0019;
		public static final int ai_phone_2_3 = 0x7f0e001a;
		public static final int ai_phone_2_3_se = 0x7f0e001b;
		public static final int ai_phone_3_2 = 0x7f0e001c;
		public static final int ai_phone_3_2_se = 0x7f0e001d;
		public static final int ai_phone_3_4 = 0x7f0e001e;
		public static final int ai_phone_3_4_se = 0x7f0e001f;
		public static final int ai_phone_4_3 = 0x7f0e0020;
		public static final int ai_phone_4_3_se = 0x7f0e0021;
		public static final int ai_phone_9_16 = 0x7f0e0022;
		public static final int ai_phone_9_16_se = 0x7f0e0023;
		public static final int ai_zan = 0x7f0e0028;
		public static final int thumb_ghost = 0x7f0e0220;

		private mipmap() {}
	}

	public static final class string {
		public static final int ai_ucrop_error_input_data_is_absent = 0x7f100094;
		public static final int ai_ucrop_label_edit_photo = 0x7f100095;
		public static final int ai_ucrop_label_original = 0x7f100096;
		public static final int ai_ucrop_menu_crop = 0x7f100097;
		public static final int ai_ucrop_mutate_exception_hint = 0x7f100098;

		private string() {}
	}

	public static final class style {
		public static final int ZoomItemRecyclerView_style = 0x7f110228;
		public static final int ai_ucrop_ImageViewWidgetIcon = 0x7f110229;
		public static final int ai_ucrop_TextViewCropAspectRatio = 0x7f11022a;
		public static final int ai_ucrop_TextViewWidgetText = 0x7f11022b;
		public static final int ai_ucrop_WrapperIconState = 0x7f11022c;
		public static final int ai_ucrop_WrapperRotateButton = 0x7f11022d;

		private style() {}
	}

	public static final class styleable {
		public static final int[] FastScrollRecyclerView = { 0x7f04014c,
				0x7f04014d, 0x7f04014e, 0x7f040152, 0x7f040153, 0x7f040154,
				0x7f040155, 0x7f040156, 0x7f040157, 0x7f040158, 0x7f040159,
				0x7f04015a, 0x7f04015b, 0x7f04015c, 0x7f04015d };
		public static final int FastScrollRecyclerView_fastScrollAutoHide = 0;
		public static final int FastScrollRecyclerView_fastScrollAutoHideDelay = 1;
		public static final int FastScrollRecyclerView_fastScrollEnableThumbInactiveColor = 2;
		public static final int FastScrollRecyclerView_fastScrollPopupBackgroundSize = 3;
		public static final int FastScrollRecyclerView_fastScrollPopupBgColor = 4;
		public static final int FastScrollRecyclerView_fastScrollPopupPosition = 5;
		public static final int FastScrollRecyclerView_fastScrollPopupTextColor = 6;
		public static final int FastScrollRecyclerView_fastScrollPopupTextSize = 7;
		public static final int FastScrollRecyclerView_fastScrollThumbColor = 8;
		public static final int FastScrollRecyclerView_fastScrollThumbEnabled = 9;
		public static final int FastScrollRecyclerView_fastScrollThumbHeight = 10;
		public static final int FastScrollRecyclerView_fastScrollThumbInactiveColor = 11;
		public static final int FastScrollRecyclerView_fastScrollThumbPadding = 12;
		public static final int FastScrollRecyclerView_fastScrollThumbWidth = 13;
		public static final int FastScrollRecyclerView_fastScrollTrackColor = 14;
		public static final int[] ZoomItemRecyclerView = { 0x7f040000,
				0x7f040001, 0x7f040002 };
		public static final int[] ZoomItemRecyclerView_Layout = { 0x7f040000,
				0x7f040001, 0x7f040002 };
		public static final int ZoomItemRecyclerView_Layout_ScaleDefHeight = 0;
		public static final int ZoomItemRecyclerView_Layout_ScaleEnable = 1;
		public static final int ZoomItemRecyclerView_Layout_ScaleMaxHeight = 2;
		public static final int ZoomItemRecyclerView_ScaleDefHeight = 0;
		public static final int ZoomItemRecyclerView_ScaleEnable = 1;
		public static final int ZoomItemRecyclerView_ScaleMaxHeight = 2;
		public static final int[] ai_ucrop_UCropView = { 0x7f04044a,
				0x7f04044b, 0x7f04044c, 0x7f04044d, 0x7f04044e, 0x7f04044f,
				0x7f040450, 0x7f040451, 0x7f040452, 0x7f040453, 0x7f040454,
				0x7f040455, 0x7f040456 };
		public static final int ai_ucrop_UCropView_ucrop_aspect_ratio_x = 0;
		public static final int ai_ucrop_UCropView_ucrop_aspect_ratio_y = 1;
		public static final int ai_ucrop_UCropView_ucrop_circle_dimmed_layer = 2;
		public static final int ai_ucrop_UCropView_ucrop_dimmed_color = 3;
		public static final int ai_ucrop_UCropView_ucrop_frame_color = 4;
		public static final int ai_ucrop_UCropView_ucrop_frame_stroke_size = 5;
		public static final int ai_ucrop_UCropView_ucrop_grid_color = 6;
		public static final int ai_ucrop_UCropView_ucrop_grid_column_count = 7;
		public static final int ai_ucrop_UCropView_ucrop_grid_row_count = 8;
		public static final int ai_ucrop_UCropView_ucrop_grid_stroke_size = 9;
		public static final int ai_ucrop_UCropView_ucrop_show_frame = 10;
		public static final int ai_ucrop_UCropView_ucrop_show_grid = 11;
		public static final int ai_ucrop_UCropView_ucrop_show_oval_crop_frame = 12;
		public static final int[] ucrop_AspectRatioTextView = { 0x7f040447,
				0x7f040448, 0x7f040449 };
		public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 0;
		public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 1;
		public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 2;

		private styleable() {}
	}
}
