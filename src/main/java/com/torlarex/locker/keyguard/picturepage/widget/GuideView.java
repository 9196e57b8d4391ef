/*
 * Shows one of three guide layouts and keeps a SelectedBar in step with a stored limit value.
 * Inflation triggers initViews, which finds every child view, gives each of the six buttons its
 * own click listener holding this view, seeds the bar from preferences and registers dataListener.
 * bindData must come after that. It stores the wallpaper, shows the layout matching its image key,
 * rereads the bar value, copies the stored recommend word into two texts and checks the checkbox.
 * onGuideConfirmed works on the last bound wallpaper, clears the stored word and its deadline, and
 * unregisters dataListener.
 */
package com.torlarex.locker.keyguard.picturepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.prefs.AppPreferences;
import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.util.TypefaceUtils;

import java.util.List;

/**
 * Data guide page with three layouts. bindData picks the visible one from the wallpaper's image
 * key.
 */
public class GuideView extends FrameLayout {

	ViewGroup guideLayout1;
	Button updateButton1;
	TextView cancelButton1;
    private TextView mainPageText1;
    
	ViewGroup guideLayout2;
	Button updateButton2;
	TextView cancelButton2;
	private TextView layout2Text;
	
    private ViewGroup guideLayout3;
    Button updateButton3;
    TextView cancelButton3;
    private TextView lostUserText;
    private TextView lostUserCheckBoxText;
    SelectedBar selectedBar;
    CheckBox lostUserCheckBox;
    Wallpaper wallpaper;
    /**
     * Starts at 0. initSelectedBar overwrites it with the stored limit, or with an option's value
     * when the stored limit is 0.
     */
    float selectedValue = 0;
    /**
     * One instance per view, so every add and the single remove pass the same object.
     */
    private AppPreferences.PreferenceChangeListener dataListener = new DataChangeListener(this);
    
	public GuideView(Context context) {
		this(context, null);
	}
	
	public GuideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Child views exist only after inflation, so lookups and listeners are set here rather than in
	 * the constructors.
	 */
	@Override
	protected void onFinishInflate() {
		// The superclass call comes first, so the framework's inflation handling is done before
		// the children are looked up.
		super.onFinishInflate();
		Log.e("GuideView", "mUpdateButton.onFinishInflate");
		initViews();
	}
	
	public void initViews() {
		guideLayout1 = (ViewGroup) findViewById(R.id.guide_data_layout1);
		updateButton1 = (Button) findViewById(R.id.guide_data_update);
		cancelButton1 = (TextView) findViewById(R.id.guide_data_cancel);
		mainPageText1 = (TextView) findViewById(R.id.data_guide_main_page1_text);
		
		guideLayout2 = (ViewGroup) findViewById(R.id.guide_data_layout2);
		updateButton2 = (Button) findViewById(R.id.guide_data_update_2);
		cancelButton2 = (TextView) findViewById(R.id.guide_data_cancel_2);
		layout2Text = (TextView) findViewById(R.id.wallpaper_guide_date_layout2_text);
		selectedBar = (SelectedBar) findViewById(R.id.selected_bar);
		
		// Reads selectedBar, so it must come after that lookup.
		initSelectedBar();
		
		guideLayout3 = (ViewGroup) findViewById(R.id.guide_data_layout3);
		lostUserCheckBox = (CheckBox) findViewById(R.id.data_guide_lost_user_checkbox);
		updateButton3 = (Button) findViewById(R.id.guide_data_update_3);
		cancelButton3 = (TextView) findViewById(R.id.guide_data_cancel_3);
		lostUserText = (TextView) findViewById(R.id.data_guide_lost_user_text);
		lostUserCheckBoxText = (TextView) findViewById(R.id.data_guide_lost_user_checkbox_text);
		
		// findViewById gives null for an id missing from the inflated layout, and these setter
		// calls would then throw. The layout must therefore contain all six buttons.
		OnClickListener listener = new UpdateButtonListener(this);
		updateButton1.setOnClickListener(listener);
		
		OnClickListener cancelListener = new CloseClickListener(this);
		cancelButton1.setOnClickListener(cancelListener);
		
		OnClickListener confirmListener = new ConfirmClickListener(this);
		updateButton2.setOnClickListener(confirmListener);
		
		OnClickListener laterListener = new LaterClickListener(this);
		cancelButton2.setOnClickListener(laterListener);
		
		OnClickListener checkedConfirmListener = new CheckedConfirmClickListener(this);
		updateButton3.setOnClickListener(checkedConfirmListener);
		
		OnClickListener noThanksListener = new NoThanksClickListener(this);
		cancelButton3.setOnClickListener(noThanksListener);
		
		// Runs last, so every view looked up above has been assigned before fonts are set.
		applyFonts();
	}
	
	/**
	 * Each view is null-checked, so a view absent from the layout is skipped without an exception.
	 */
	private void applyFonts() {
		Context context = this.getContext();
		
		if (null != mainPageText1) {
		    TypefaceUtils.setTypeface(mainPageText1, "font/Roboto-Light.ttf", context);
		}
		if (null != updateButton1) {
		    TypefaceUtils.setTypeface(updateButton1, "font/Roboto-Light.ttf", context);
		}
		if (null != cancelButton1) {
		    TypefaceUtils.setTypeface(cancelButton1, "font/Roboto-Light.ttf", context);
		}
		
		if (null != cancelButton2) {
		    TypefaceUtils.setTypeface(cancelButton2, "font/Roboto-Light.ttf", context);
		}
		if (null != layout2Text) {
		    TypefaceUtils.setTypeface(layout2Text, "font/Roboto-Light.ttf", context);
		}
		if (null != updateButton2) {
		    TypefaceUtils.setTypeface(updateButton2, "font/Roboto-Light.ttf", context);
		}
		
		if (null != updateButton3) {
		    TypefaceUtils.setTypeface(updateButton3, "font/Roboto-Light.ttf", context);
		}
		if (null != cancelButton3) {
		    TypefaceUtils.setTypeface(cancelButton3, "font/Roboto-Light.ttf", context);
		}
		if (null != lostUserText) {
		    TypefaceUtils.setTypeface(lostUserText, "font/Roboto-Light.ttf", context);
		}
		if (null != lostUserCheckBoxText) {
		    TypefaceUtils.setTypeface(lostUserCheckBoxText, "font/Roboto-Light.ttf", context);
		}
	}
	
    /**
     * A stored value of 0 counts as unset: the bar selects position 1 and takes the value of the
     * option at index 1. A single option stays selected at index 0, and its value is taken.
     */
    private void initSelectedBar() {
    	selectedValue = KeyguardPreferences.getLimitData(getContext());
		// The option list comes from preferences and is handed to the bar together with the stored
		// value.
		String selectedItems = KeyguardPreferences.getLimitDateSize(getContext());
    	selectedBar.setSelectedItems(selectedItems, selectedValue, false);
        if (selectedValue == 0) {
        	selectedBar.setSelectedPostion(1);
            List<SelectedBar.Item> options = selectedBar.getOptions();
            if (options != null && !options.isEmpty()) {
            	selectedValue = options.get(Math.min(1, options.size() - 1)).value;
            }
        }
        SelectedValueListener selectedValueChangeListener = new SelectedValueListener(this);
        selectedBar.setOnSelectedChangeListener(selectedValueChangeListener);
        // Registered here and again on every restoreSelectedBar. onGuideConfirmed is the only
        // place it is unregistered.
        KeyguardPreferences.addSettingListener(dataListener);
    }
    
    /**
     * Runs on every bind, so a reused view shows the value currently stored.
     */
    private void restoreSelectedBar() {
    	float newValue = KeyguardPreferences.getLimitData(getContext());
    	// Unlike initSelectedBar, a stored 0 is passed on as it is, with no fallback to position
    	// 1, and selectedValue is left unchanged.
    	selectedBar.setSelectedPostion(newValue);
    	KeyguardPreferences.addSettingListener(dataListener);
    }
    
    /**
     * wallpaper must be non-null, because the log line reads its key first. initViews must already
     * have run, since every field below comes from it.
     */
    public void bindData(Wallpaper wallpaper) {
    	Log.e("GuideView", "bindData---" + wallpaper.getImgKey());
    	this.wallpaper = wallpaper;
    	// An unrecognised key leaves visibility and clickability as the previous bind set them.
    	// The selected bar, text and checkbox still update.
    	if ("DATA_GUIDE_PAGE_ONE".equals(this.wallpaper.getImgKey())) {
    		// The other layouts are set to GONE, and GONE views receive no touches whatever their
    		// clickable flag says.
    		guideLayout1.setVisibility(View.VISIBLE);
    		guideLayout2.setVisibility(View.GONE);
    		guideLayout3.setVisibility(View.GONE);
    		updateButton1.setClickable(true);
    		cancelButton1.setClickable(true);
    		updateButton2.setClickable(false);
    	} else if ("DATA_GUIDE_PAGE_TWO".equals(this.wallpaper.getImgKey())) {
    		updateButton1.setClickable(false);
    		cancelButton1.setClickable(false);
    		updateButton2.setClickable(true);
    		cancelButton2.setClickable(true);
    		guideLayout1.setVisibility(View.GONE);
    		guideLayout2.setVisibility(View.VISIBLE);
    		guideLayout3.setVisibility(View.GONE);
        } else if ("DATA_GUIDE_PAGE_LOSE_USER".equals(this.wallpaper.getImgKey())) {
            updateButton3.setClickable(true);
            cancelButton3.setClickable(true);
            guideLayout1.setVisibility(View.GONE);
            guideLayout2.setVisibility(View.GONE);
            guideLayout3.setVisibility(View.VISIBLE);
        }
    	// Runs for every key, recognised or not, so dataListener is added again on each bind.
    	restoreSelectedBar();
    	
    	String guideText = KeyguardPreferences.getPushRecommendWord(getContext());
        AppDebugLogger.d("GuideView", "initViews guideText: " + guideText);
        // Empty stored text keeps the default text from the layout.
        if (!TextUtils.isEmpty(guideText)) {
            // The same stored word fills both the page-one text and the lost-user text.
            mainPageText1.setText(guideText);
            lostUserText.setText(guideText);
        }
        // Checked again on every bind, whatever the user chose last time.
        lostUserCheckBox.setChecked(true);
    }
    
    
    /**
     * Removes this guide page from the wallpaper list and marks the guide both confirmed and
     * finished. It then stops listening for preference changes.
     */
    final void onGuideConfirmed() {
    	// Works on the wallpaper from the last bindData. Before any bind, this.wallpaper is still
    	// null.
    	KeyguardViewHostManager.getInstance().getWallpaperManager().downloadWallpaper(this.wallpaper);
    	KeyguardPreferences.clearPushRecommendWord(getContext());
    	KeyguardPreferences.clearPushRecommendWordDeadline(getContext());
    	// dataListener stays unregistered until the next bindData adds it back through
    	// restoreSelectedBar.
    	KeyguardPreferences.removeSettingListener(dataListener);
    }

}
