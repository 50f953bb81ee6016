/*
 * Shows a code image decoded from the Base64 "value" property inside an inflated layout. The inner
 * view's constructor reads the properties. adjustXY decodes the bytes and inflates the layout on
 * the UI thread, and mouldH sizes the component from the screen width. The decoded bitmap is also
 * stored in the shared Utils.bmTwoDimensionCode field, so other code reading that field sees the
 * latest image. The "electronicmembershipcard" flag decides both the image background and the
 * component's height.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.BitmapFactoryInstrumentation;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.UiUtils;

public class LPTwoDimensionCode extends Component {
    Activity rootContext;

    String value;
    // 是否改签标志
    private String clearanceflag;
    // 是否电子会员卡
    String electronicmembershipcard;
    ImageView imageView;
    ViewGroup.LayoutParams layoutParams;
    MyEBIControl_ rootView_;
    /**
     * Raw bytes decoded from value; filled on the UI thread in loadViewXmls.
     */
    byte[] imgbyte;

    public LPTwoDimensionCode() {
        super();
    }

    public void initRealView(Activity context, String reservedParam) {
        super.initRealView(context, reservedParam);

        this.rootContext = context;
        this.rootView_ = new MyEBIControl_(context);

        this.realView_ = rootView_;
    }

    @Override
    public void mouldW() throws Exception {
        super.mouldW();
    }

    @Override
    public void adjustXY() {
        super.adjustXY();
        try {
            layoutSubViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutSubViews() throws Exception {
        try {
            loadViewXmls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper. Message 1092 re-applies the shared bitmap to imageView and
     * requests a redraw.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg_) {
            if (msg_.what == 1092) {
                imageView.setImageBitmap(Utils.bmTwoDimensionCode);
                LPTwoDimensionCode.this.postInvalidate();
            }
        }
    };

    private void loadViewXmls() throws Exception {
        this.rootContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Decoding runs inside the UI-thread runnable, so value must already be set by the
                // inner view's constructor.
                imgbyte = Base64_tools.decodeToBytes(value);

                LinearLayout ll = (LinearLayout) LayoutInflater.from(rootContext).inflate(R.layout.twodimension_view, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                FrameLayout re = (FrameLayout) ll.findViewById(R.id.frame_two);

                imageView = (ImageView) ll.findViewById(R.id.img_twodimen);
                ImageView img_state = (ImageView) ll.findViewById(R.id.img_state);
                // 对齐方式
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // 是否电子会员卡(电子登机牌)
                if (!electronicmembershipcard.equals("true")) {
                    // Only the non-card case gets this background. When the flag is exactly
                    // "true", the image has none.
                    imageView.setBackgroundResource(R.drawable.edit_select_bg);
                }
                ((LinearLayout) realView_).addView(ll, layoutParams);

                byte[] buffer = imgbyte;
                // A null or undecodable buffer sets the shared field to null and skips the block
                // below, so no image is shown.
                Utils.bmTwoDimensionCode = getMyBitmap(buffer);

                if (Utils.bmTwoDimensionCode != null) {
                    // A newly decoded image clears the shared save flag before it is displayed.
                    Utils.savephotoflag = false;
                    handler.sendEmptyMessage(1092);
                    imageView.setImageBitmap(Utils.bmTwoDimensionCode);
                    LPTwoDimensionCode.this.postInvalidate();
                }

            }
        });
    }

    /**
     * Returns null when bitmap is null or the decoder returns null. The stream is closed after
     * decoding, and a close failure is only printed.
     */
    public Bitmap getMyBitmap(byte[] bitmap) {

        InputStream is = null;
        if (bitmap != null) {
            is = new ByteArrayInputStream(bitmap);
        }

        Bitmap bitmap_ = null;
        if (is != null) {
            bitmap_ = BitmapFactoryInstrumentation.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap_;
    }

    @Override
    public void mouldH() throws Exception {
        super.mouldH();
        // Width always equals the screen width. In the non-card case the height matches it, giving
        // a square. In the card case, a 1080-pixel width gives 1080*343/554 = 668 after integer
        // division, minus the scaled 10.
        this.width_ = UiUtils.screenWidth;
        if (!electronicmembershipcard.equals("true")) {
            this.height_ = UiUtils.screenWidth;
        } else {
            this.height_ = UiUtils.screenWidth * 343 / 554 - Utils.getScaledValueX(10.0F);
        }
        // Reuses the real view's params when present, so only the height changes. New params are
        // built only when none exist yet.
        this.layoutParams = this.realView_.getLayoutParams();
        if (this.layoutParams == null) {
            this.layoutParams = new ViewGroup.LayoutParams(this.width_, this.height_);
        }
        this.layoutParams.height = this.height_;
        this.setLayoutParams(layoutParams);
    }

    public void releaseResource(Component parent) {
        super.releaseResource(parent);
    }

    public class MyEBIControl_ extends LinearLayout implements CompositedComponent {
        public Component composited() {
            return LPTwoDimensionCode.this;
        }

        public MyEBIControl_(Context context) {
            super(context);

            // Properties are read in the constructor, which initRealView runs before adjustXY or
            // mouldH use these fields.
            LPTwoDimensionCode.this.value = getPropertyByName("value");
            LPTwoDimensionCode.this.clearanceflag = getPropertyByName("clearanceflag");
            LPTwoDimensionCode.this.electronicmembershipcard = getPropertyByName("electronicmembershipcard");
        }

        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
        }
    }
}
