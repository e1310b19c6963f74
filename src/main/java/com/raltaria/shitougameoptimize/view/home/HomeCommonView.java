/*
 * Builds a home-screen function tile from a HomeCommonItem: an icon loaded by URL, a title, and a
 * background resource looked up by name. It then adds extra children in code, chosen by the item
 * id. onFinishInflate finds the layout's views and registers this view as the icon's load
 * listener; initView must follow it. initView fills the basic views, resolves the background and
 * then calls DealWithView. Depending on the id, DealWithView adds icons, caption texts built from
 * stored preferences and shared counters, or an animated memory-usage ring to the root layout.
 * Both load callbacks mark the item visible.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.common.data.account.AccountInfo;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.common.data.view.OnLoadCompleteListener;
import com.raltaria.common.data.view.OnLoadFailedListener;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;
import com.raltaria.shitougameoptimize.model.home.HomeCommonItem;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.utils.MemorySpaceInfoUtils;
import com.raltaria.shitougameoptimize.view.clean.MemoryProgressView;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;

/**
 * 一般功能视图
 */
public class HomeCommonView extends RelativeLayout implements OnLoadFailedListener, OnLoadCompleteListener {

    /**
     * The same context passed to the constructor, kept for building the children added in code.
     */
    private Context mContext;

    private HomeCommonItem mData;

    private View mRootView;

    private AsyncImageView mImageView;

    private TextView mTextView;

    public HomeCommonView(Context context) {
        this(context, null, 0);
    }

    public HomeCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 处理特殊显示的View
     */
    private void DealWithView(int type) {
        // Sizes and margins below come from AUtils.scaleWidth and scaleHeight applied to fixed
        // values.
        AUtils au = new AUtils(getContext());
        AppUpdatePreference appUpdatePre = new AppUpdatePreference(mContext);

        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/centurygothic.ttf");
        TextView text = null;
        // Only these four ids get the right-aligned caption. text stays null for every other id,
        // so only these cases may set it, and each gives it its own id and content.
        if (type == 401 ||
            type == 403 ||
            type == 404 ||
            type == 405) {
            text = new TextView(mContext);
            // Text size follows the screen; for example, a scaledHeight of 1080 gives 20.
            text.setTextSize(GameApplication.scaledHeight / 54f);
            text.setTextColor(getResources().getColor(R.color.white_80));
            text.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tlp.setMargins(0, au.scaleHeight(21f), au.scaleWidth(17f), 0);
            tlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout) mRootView).addView(text, tlp);

        }

        ImageView img = null;
        // Id 402 is the only case with no ImageView, because it draws a MemoryProgressView
        // instead.
        if (type != 402) {
            img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        switch (type) {
            case 401: {
                // 显示积分
                RelativeLayout.LayoutParams rlp = new LayoutParams((int) au.scaleWidth(221),
                    (int) au.scaleHeight(497));
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                img.setBackgroundResource(R.drawable.huojian);
                ((RelativeLayout) mRootView).addView(img, rlp);

                TextView token = new TextView(mContext);
                token.setId(1001);
                token.setTextSize(GameApplication.scaledHeight / 18f);
                token.setTextColor(mContext.getResources().getColor(R.color.white_80));
                String token_value = GameApplication.deviceToken;
                // An empty token leaves the view without text. Otherwise the appended "分" is the
                // span's only character. Its size is the token text size divided by 12 and times
                // 3, in pixels, so 72px text gives an 18px suffix.
                if (!"".equals(token_value)) {
                    token_value = token_value + "分";
                    SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(token_value);
                    stylesBuilder.setSpan(new AbsoluteSizeSpan((int) (token.getTextSize() / 12 * 3), false), token_value
                        .length() - 1, token_value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    token.setText(stylesBuilder);
                }
                RelativeLayout.LayoutParams rlp_token = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rlp_token.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp_token.setMargins(0, au.scaleHeight(205), 0, 0);
                ((RelativeLayout) mRootView).addView(token, rlp_token);

                // 显示历史清理内存
                String memory = android.text.format.Formatter.formatFileSize(mContext,
                    appUpdatePre.getHistoryMemoryValue());
                // Formatter.formatFileSize turns the stored byte count into a readable size; only
                // element 0 of the split result is shown.
                String[] arr_memory = AUtils.splitNameAndSuffix(memory);

                String disk = android.text.format.Formatter.formatFileSize(mContext,
                    appUpdatePre.getHistoryDiscValue());
                String[] arr_disk = AUtils.splitNameAndSuffix(disk);
                // 显示历史清理内存和存储
                text.setId(1002);
                // text is non-null here because 401 is one of the caption ids.
                text.setText("累计清理内存 " + arr_memory[0] + "\n累计清理存储 " + arr_disk[0]);
            }
                break;
            case 403: {
                RelativeLayout.LayoutParams rlp = new LayoutParams((int) au.scaleWidth(130),
                    (int) au.scaleHeight(130));
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                img.setBackgroundResource(R.drawable.shipinjiasuicon);

                ((RelativeLayout) mRootView).addView(img, rlp);

                text.setId(3001);
                // The caption reflects the stored preference at the time initView runs; it is not
                // refreshed afterwards.
                boolean boolValue = appUpdatePre.isCleanVideoOn();
                if (boolValue) {
                    text.setText("已开启");
                } else {
                    text.setText("未开启");
                }
            }
                break;
            case 402: {
                MemorySpaceInfoUtils utils = new MemorySpaceInfoUtils(mContext);
                long availMem = utils.getAvailableMemory();
                long totalMem = MemorySpaceInfoUtils.getTotalMemory();
                // This is the share of memory still free, clamped to no less than 0. percent is
                // the used share, truncated: 1.5 GB free of 4 GB gives d = 0.375, and (int) 37.5 =
                // 37, so percent is 63.
                double d = (double) (availMem) / totalMem;
                if (d <= 0) {
                    d = 0;
                }

                final int percent = 100 - (int) (d * 100);

                MemoryProgressView progress = new MemoryProgressView(mContext);
                progress.setId(2001);
                // init is called before the ring is added and animated. The ring is square, with
                // both sides taken from scaleHeight(160).
                progress.init();
                RelativeLayout.LayoutParams rlp_mempross = new LayoutParams((int) au.scaleHeight(160),
                    (int) au.scaleHeight(160));
                rlp_mempross.addRule(RelativeLayout.CENTER_IN_PARENT);

                ((RelativeLayout) mRootView).addView(progress, rlp_mempross);

                // 添加显示进度的TextView
                TextView tv_progress = new TextView(mContext);
                tv_progress.setId(2002);
                tv_progress.setTextSize(GameApplication.scaledHeight / 27f);
                tv_progress.setTextColor(getResources().getColor(R.color.white_80));
                RelativeLayout.LayoutParams rlp_token = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rlp_token.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp_token.setMargins(0, au.scaleHeight(135), 0, 0);
                ((RelativeLayout) mRootView).addView(tv_progress, rlp_token);

                // The handler receives this view, the percent and the label, and is passed to the
                // ring's animation, which starts at the same percent.
                PercentTextHandler percentTextHandler = new PercentTextHandler(this, percent, tv_progress);
                progress.startProgressAnimation(percent, percentTextHandler);
            }
                break;
            case 404: {
                RelativeLayout.LayoutParams rlp = new LayoutParams((int) au.scaleWidth(131),
                    (int) au.scaleHeight(140));
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                img.setBackgroundResource(R.drawable.saobaicon);
                ((RelativeLayout) mRootView).addView(img, rlp);

                text.setId(4001);
                String[] arr = AUtils.splitNameAndSuffix(android.text.format.Formatter.formatFileSize(mContext,
                    CleanCounter.garbageSize));
                text.setText(arr[0] + "可清理");
            }
                break;
            case 405: {
                // 网速测试icon
                RelativeLayout.LayoutParams rlp = new LayoutParams((int) au.scaleWidth(133),
                    (int) au.scaleHeight(130));
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                img.setBackgroundResource(R.drawable.cesuicon);
                ((RelativeLayout) mRootView).addView(img, rlp);

                text.setId(5001);
                // An empty stored value leaves the caption blank.
                String value = appUpdatePre.getCleanNetSpeed();
                // The code reads characters 1 and 2, so the stored value must be at least 3
                // characters long or it throws StringIndexOutOfBoundsException.
                if (!"".equals(value)) {
                    text.setText(value.charAt(1) + " " + value.charAt(2));
                }
            }
                break;
            case 406: {
                RelativeLayout.LayoutParams rlp = new LayoutParams((int) au.scaleWidth(58f),
                    (int) au.scaleHeight(86f));
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                img.setBackgroundResource(R.drawable.xiezai);
                ((RelativeLayout) mRootView).addView(img, rlp);
            }
                break;
            case 407: {
                // 升级icon
                RelativeLayout.LayoutParams rlp = new LayoutParams((int) au.scaleWidth(80f),
                    (int) au.scaleHeight(86f));
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                img.setBackgroundResource(R.drawable.shengji);
                ((RelativeLayout) mRootView).addView(img, rlp);

                long version_code = appUpdatePre.getUpdateVersionCode();
                // The corner dot is added at the top right only when the stored update version
                // code is greater than the running app's version code.
                if (version_code > GameApplication.appVersionCode) {
                    ImageView img_dot = new ImageView(mContext);
                    img_dot.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiejiao));
                    img_dot.setScaleType(ImageView.ScaleType.FIT_XY);
                    RelativeLayout.LayoutParams rlp_dot = new LayoutParams((int) au.scaleWidth(70f),
                        (int) au.scaleHeight(70f));
                    rlp_dot.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ((RelativeLayout) mRootView).addView(img_dot, rlp_dot);
                }
            }
                break;
            case 408: {
                // ICON, 只占个位置
                RelativeLayout.LayoutParams rlp = new LayoutParams((int) au.scaleWidth(110f),
                    (int) au.scaleHeight(74f));
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                img.setBackgroundResource(R.drawable.logo);
                ((RelativeLayout) mRootView).addView(img, rlp);
            }
                break;
            case 409: {
                // 只有背景图片，因此设置为透明
                mRootView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the root, the icon and the title; the children added in code are not included.
     */
    public View[] getDrawChildren() {
        return new View[] {
                mRootView, mImageView, mTextView
        };
    }

    /**
     * Requires onFinishInflate to have run. The title is drawn fake-bold when the item is
     * expanded.
     */
    public void initView(HomeCommonItem data) {
        mData = data;
        if (!mData.enabled) {
            setPadding(0, 0, 0, 0);
        }
        mImageView.setImageUrl(data.item.icon);
        mTextView.setText(data.item.title);
        mTextView.getPaint().setFakeBoldText(data.expanded);

        int bgID = CommonUtils.getResourceId(mContext, data.item.background);
        // A negative id from the item's background name falls back to the account's background
        // name.
        if (bgID < 0) {
            int id = CommonUtils.getResourceId(mContext, AccountInfo.getBackgroundName());
            bgID = id;
        }
        mRootView.setBackgroundResource(bgID);

        // 处理特殊显示的View
        DealWithView(data.item.id);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRootView = findViewById(R.id.home_common_root);
        mImageView = (AsyncImageView) findViewById(R.id.home_common_img);
        mTextView = (TextView) findViewById(R.id.home_common_txt);
        mTextView.setTextSize(GameApplication.textSizeSubtitle);

        mImageView.setImageLoadedListener(this);
        mImageView.setImageFailedListener(this);

        // make text position always same
        int bottom_padding = (int) (GameApplication.heightPixels / 47d);
        mTextView.setPadding(0, 0, 0, bottom_padding);
    }

    @Override
    public void onLoadComplete(String uri, View view, Bitmap bitmap) {
        mData.visible = true;
    }

    @Override
    public void onLoadFailed(String uri, View view, FailType cause) {
        // A failed icon load also sets visible to true, so the item counts as visible whether or
        // not the icon loaded.
        mData.visible = true;
    }
}
