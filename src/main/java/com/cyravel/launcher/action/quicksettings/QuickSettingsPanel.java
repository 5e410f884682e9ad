/*
 * Hosts a window-manager overlay with toggles for Wi-Fi, mobile data, flashlight, Bluetooth,
 * rotation, device admin and brightness. It slides between a collapsed strip at the screen bottom
 * and an expanded position. show() adds the panel to the WindowManager, and onAttachedToWindow
 * then captures its layout params and registers the receiver and observers whose callbacks repaint
 * button icons. Drags change layoutParams.y directly. Release, outside touches, back and menu
 * keys, and button clicks (through autoHideTask) go through expand() or collapse(). These animate
 * y with PanelSlideUpdater and finish in ShowPanelListener or HidePanelListener, which set the
 * window flags and the expanded state.
 */
package com.cyravel.launcher.action.quicksettings;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cyravel.launcher.R;
import com.cyravel.launcher.util.ViewUtils;
import com.cyravel.launcher.util.settings.BluetoothSettings;
import com.cyravel.launcher.util.settings.BrightnessSettings;
import com.cyravel.launcher.util.settings.FlashlightSettings;
import com.cyravel.launcher.util.settings.MobileDataSettings;
import com.cyravel.launcher.util.settings.PolicySettings;
import com.cyravel.launcher.util.settings.RotationSettings;
import com.cyravel.launcher.util.settings.WifiSettings;
import com.cyravel.launcher.view.SeekBar;

/**
 * Floating quick settings panel that slides in from the bottom of the screen.
 */
public class QuickSettingsPanel extends LinearLayout{

    /**
     * The live panel. show() removes the previous one from the window manager before replacing it.
     */
    private static QuickSettingsPanel instance;
    /**
     * Panel height in pixels from getTotalHeight(), fixed at init; the top anchor is bottomAnchor
     * minus this.
     */
    private int panelHeight;
    /**
     * Screen height in pixels at init. It is the y that collapse animates to and the lower clamp
     * for drags.
     */
    private int bottomAnchor;
    /**
     * Raw screen coordinates at touch down, shared by onInterceptTouchEvent and onTouchEvent. Raw
     * values are needed because the window itself moves during a drag, which would shift
     * view-relative coordinates.
     */
    private float downX, downY;
    /**
     * Raw y of the previous touch event, so each move applies only the delta since the last one.
     */
    private float lastY;
    private int touchSlop;

    View policyButton;
    View wifiButton;
    View dataButton;
    View flashlightButton;
    View bluetoothButton;
    View rotationButton;
    View brightnessAutoButton;
    SeekBar brightnessSlider;

    /**
     * Set only when a slide finishes, by ShowPanelListener or HidePanelListener, so during an
     * animation it still holds the old state.
     */
    boolean expanded;

    WindowManager windowManager;
    /**
     * Null until onAttachedToWindow. Every move path changes this object and passes it back to
     * updateViewLayout.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * Current slide animation; animateTo ends it before starting another.
     */
    private ValueAnimator slideAnimator;
    Drawable blurBackground;
    Context context;
    /**
     * One listener for all buttons; it switches on the view id.
     */
    private OnClickListener clickListener = new ButtonClickListener(this);
    Runnable autoHideTask = new AutoHideTask(this);
    private BroadcastReceiver statusReceiver = new StatusReceiver(this);
    /**
     * Created on the thread that builds the panel, so the content observer callbacks run on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    private ContentObserver mobileDataObserver = new MobileDataObserver(this,
            handler);
    private ContentObserver rotationObserver = new RotationObserver(this,
            handler);
    private ContentObserver brightnessObserver = new BrightnessObserver(this, handler);

    public QuickSettingsPanel(Context context) {
        super(context);
        init(context);
    }


    private View findButton(int id) {
        return findViewById(id);
    }


    /**
     * Adds a fresh panel as a TYPE_PHONE overlay on the application context, replacing any earlier
     * one. It starts non-focusable, with y set so only a touch-slop tall strip shows: a 1920 px
     * screen with slop 24 gives y = (int)(1920 - 24.5) = 1895, the same value getHideAnchor
     * computes.
     */
    public static QuickSettingsPanel show(Context context) {
        Context ac = context.getApplicationContext();
        WindowManager wm = (WindowManager) ac
                .getSystemService(Context.WINDOW_SERVICE);
        // Removing the old view detaches it, so its onDetachedFromWindow unregisters its receiver
        // and observers before the new panel registers its own.
        if (instance != null)
            wm.removeView(instance);
        instance = new QuickSettingsPanel(ac);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_PHONE);
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        lp.format = PixelFormat.RGBA_8888;
        lp.width = ViewUtils.getScreenWidth(ac);
        // 210 dp in pixels, for example 630 at density 3.
        lp.height = instance.getTotalHeight();
        lp.gravity = Gravity.TOP;
        lp.y = (int) (ViewUtils.getScreenHeight(ac) - (ViewConfiguration
                .get(ac).getScaledTouchSlop() * 1.0f + 0.5f));
        wm.addView(instance, lp);
        return instance;
    }


    /**
     * Slides the window's y from its current value to top over duration ms, giving
     * PanelSlideUpdater the start and the total delta.
     */
    private void animateTo(int top, int duration, Animator.AnimatorListener listener) {
        // Ending a running slide fires its end listener, which sets layoutParams.y to its final
        // anchor, so the start read below already reflects it.
        if (slideAnimator != null && slideAnimator.isRunning())
            slideAnimator.end();
        int dy = top - layoutParams.y;
        int initialY = layoutParams.y;
        // When no movement is needed, the listener's onAnimationEnd is called at once with a null
        // animator, so listeners must not use that argument.
        if (dy == 0) {
            if (listener != null)
                listener.onAnimationEnd(null);
            return;
        } else {
            slideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            slideAnimator.setDuration(duration);
            slideAnimator.addUpdateListener(new PanelSlideUpdater(this, initialY, dy));
            if (listener != null)
                slideAnimator.addListener(listener);
            slideAnimator.start();
        }
    }


    /**
     * Returns the live panel, creating and showing one with show() when none exists.
     */
    public static QuickSettingsPanel getInstance(Context context) {
        if (instance == null)
            show(context);
        return instance;
    }


    private void init(Context context) {
        // Set first because bindButtons passes this context to the settings checks.
        this.context = context;
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Inflates into this layout, so the lookups in bindButtons find the buttons as children.
        LayoutInflater.from(context).inflate(R.layout.system_menu, this);
        setOrientation(VERTICAL);
        bindButtons();
        setClickListeners();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        panelHeight = getTotalHeight();
        bottomAnchor = ViewUtils.getScreenHeight(context);
        blurBackground = getResources().getDrawable(R.drawable.blur_bg);
        // 200 out of 255 makes the blur background partly transparent.
        blurBackground.setAlpha(200);
    }


    /**
     * Looks up each control and paints its icon from current system state, so the panel is in sync
     * before any receiver or observer fires.
     */
    private void bindButtons() {
        policyButton = findButton(R.id.qs_disable_admin);
        // The admin button shows only while PolicySettings reports active; StatusReceiver repeats
        // this check on policy changes.
        if (PolicySettings.isActive(context))
            policyButton.setVisibility(View.VISIBLE);
        else
            policyButton.setVisibility(View.GONE);

        wifiButton = findButton(R.id.qs_wifi);
        wifiButton
                .setBackgroundResource(WifiSettings.isEnabled(context) ? R.drawable.wifi_on
                        : R.drawable.wifi_off);

        dataButton = findButton(R.id.qs_data);
        dataButton
                .setBackgroundResource(MobileDataSettings.isEnabled(context) ? R.drawable.gprs_on
                        : R.drawable.gprs_off);

        flashlightButton = findButton(R.id.qs_sound);
        flashlightButton
                .setBackgroundResource(FlashlightSettings.isEnabled() ? R.drawable.flashlight_on
                        : R.drawable.flashlight_off);

        bluetoothButton = findButton(R.id.qs_bluetooth);
        bluetoothButton
                .setBackgroundResource(BluetoothSettings.isEnabled() ? R.drawable.bluetooth_on
                        : R.drawable.bluetooth_off);

        rotationButton = findButton(R.id.qs_rotation);
        rotationButton
                .setBackgroundResource(RotationSettings.isEnabled(context) ? R.drawable.flip_screen_on
                        : R.drawable.flip_screen_off);

        brightnessAutoButton = findButton(R.id.qs_brightness_auto);

        brightnessSlider = (SeekBar) findButton(R.id.qs_brightness_slider);
        refreshBrightness();
        brightnessSlider.setListener(new BrightnessSliderListener(this));
    }


    private void setClickListeners() {
        policyButton.setOnClickListener(clickListener);
        wifiButton.setOnClickListener(clickListener);
        dataButton.setOnClickListener(clickListener);
        flashlightButton.setOnClickListener(clickListener);
        bluetoothButton.setOnClickListener(clickListener);
        rotationButton.setOnClickListener(clickListener);
        brightnessAutoButton.setOnClickListener(clickListener);
    }


    /**
     * Syncs slider position and auto button with the system settings, dimming the slider to 0.4
     * alpha in auto mode. Called from bindButtons and BrightnessObserver.
     */
    final void refreshBrightness() {
        brightnessSlider.setProgress(BrightnessSettings.getBrightness(context));
        if (BrightnessSettings.isAutoMode(context)) {
            brightnessAutoButton
                    .setBackgroundResource(R.drawable.brightness_auto);
            brightnessSlider.setAlpha(0.4f);
        } else {
            brightnessAutoButton
                    .setBackgroundResource(R.drawable.brightness);
            brightnessSlider.setAlpha(1.0f);
        }
    }


    private int getBottomAnchor() {
        return bottomAnchor;
    }

    /**
     * Y where a collapsed panel parks: screen height less the rounded touch slop. For example,
     * 1920 and slop 24 give 1895, leaving a strip that can still be dragged.
     */
    final int getHideAnchor() {
        return (int) (getBottomAnchor() - (touchSlop * 1.0f + 0.5f));
    }


    /**
     * Y when fully expanded, for example 1920 - 630 = 1290.
     */
    final int getTopAnchor() {
        return bottomAnchor - panelHeight;
    }


    /**
     * 210 dp converted to pixels and truncated toward zero.
     */
    private int getTotalHeight() {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                210, getResources().getDisplayMetrics()));
    }


    /**
     * A null drawable removes the background. setBackground exists from API 16, and older versions
     * use the older setter.
     */
    final void setBlurBg(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }


    public boolean isExpanded() {
        return expanded;
    }


    /**
     * Shows the blur at once, then slides to the top anchor over 500 ms; ShowPanelListener
     * completes the state change.
     */
    public void expand() {
        setBlurBg(blurBackground);
        animateTo(getTopAnchor(), 500, new ShowPanelListener(this));
    }


    /**
     * Slides to the bottom anchor, not the hide anchor. HidePanelListener then moves the window up
     * to the hide anchor.
     */
    public void collapse() {
        animateTo(getBottomAnchor(), 500, new HidePanelListener(this));
    }


    /**
     * Key events arrive only while the window is focusable, which is the expanded state. Back or
     * menu collapses the panel and is consumed, and both the down and up events of a press call
     * collapse().
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            collapse();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }


    /**
     * layoutParams is read here, once the window manager has attached them. Wi-Fi state, airplane
     * mode, Bluetooth connection and device policy broadcasts feed StatusReceiver, and the
     * mobile_data, rotation and brightness settings feed the observers.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        IntentFilter iFilter = new IntentFilter(
                WifiManager.WIFI_STATE_CHANGED_ACTION);
        iFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        iFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        iFilter.addAction(DevicePolicyManager.ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED);
        context.registerReceiver(statusReceiver, iFilter);
        ContentResolver cr = context.getContentResolver();
        cr.registerContentObserver(
                Settings.Secure.getUriFor("mobile_data"), true,
                mobileDataObserver);
        cr.registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                true, rotationObserver);
        Uri autoBrightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // One observer watches both brightness mode and level, so either change refreshes the
        // slider and the auto icon.
        cr.registerContentObserver(autoBrightnessUri, true, brightnessObserver);
        cr.registerContentObserver(brightnessUri, true, brightnessObserver);

    }


    /**
     * Undoes every registration from onAttachedToWindow. unregisterReceiver throws for a receiver
     * that was never registered, so the two methods must stay paired.
     */
    @Override
    protected void onDetachedFromWindow() {
        context.unregisterReceiver(statusReceiver);
        ContentResolver cr = context.getContentResolver();
        cr.unregisterContentObserver(mobileDataObserver);
        cr.unregisterContentObserver(rotationObserver);
        cr.unregisterContentObserver(brightnessObserver);
        super.onDetachedFromWindow();
    }


    /**
     * Lets child buttons receive taps but takes over a gesture once vertical movement reaches
     * touchSlop and is at least the horizontal movement. With slop 24, dx 5 and dy 30 intercept,
     * while dx 40 and dy 30 do not. downY is recorded here because after interception onTouchEvent
     * never sees this gesture's down event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();
        boolean intercept = false;
        switch (motionEvent.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                intercept = false;
                downX = x;
                downY = y;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(y - downY) < Math.abs(x - downX))
                    break;
                if (Math.abs(y - downY) >= touchSlop)
                    intercept = true;
                break;

        }
        return intercept;
    }


    /**
     * Handles drags on the panel itself or taken over from buttons, and consumes every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float evY = event.getRawY();
        int top = getTopAnchor();
        int btm = getBottomAnchor();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setBlurBg(blurBackground);
                downY = evY;
                lastY = evY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta since the previous event, clamped so y stays between the top and bottom
                // anchors. At y 1300 with top 1290 and a -30 move, temp is 1270, so dy becomes -10
                // and y lands on 1290.
                int dy = (int) (evY - lastY);
                lastY = evY;
                int temp = layoutParams.y + dy;
                if (temp < top)
                    dy = top - layoutParams.y;
                else if (temp > btm)
                    dy = btm - layoutParams.y;
                layoutParams.y += dy;
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The net direction of the whole gesture decides: any upward movement expands, and
                // anything else, including a tap without movement, collapses.
                if (evY < downY)
                    expand();
                else
                    collapse();
                break;
            // Arrives only while FLAG_WATCH_OUTSIDE_TOUCH is set, which is the expanded state, so
            // touching elsewhere closes the panel.
            case MotionEvent.ACTION_OUTSIDE:
                collapse();
                break;
        }
        return true;
    }

}
