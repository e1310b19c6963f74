/*
 * Lays out the about page: the view is inflated from XML, and when inflation finishes it looks up
 * six child views by id and sizes each from GameApplication's screen metrics. Each private setter
 * edits the child's existing RelativeLayout parameters in place rather than calling
 * setLayoutParams. This takes effect because it runs before the first measure pass. Each setter
 * depends on its field having been found, so it is called right after its lookup, and a child
 * missing from the layout throws a NullPointerException there.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;
import com.raltaria.shitougameoptimize.view.about.DeclarationItemLayout;
import com.raltaria.shitougameoptimize.view.about.LogoInfoLayout;
import com.raltaria.shitougameoptimize.view.about.ProtocolItemLayout;
import com.raltaria.shitougameoptimize.view.about.TwoDimensionCodeLayout;

/**
 * 关于页面主体布局
 *
 */
public class AboutMasterLayout extends RelativeLayout {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 顶部显示信息
     */
    private TextViewDip aboutTopTitle;
    /**
     * 标题显示信息
     */
    private TextViewDip aboutTitle;
    /**
     * “游戏logo图标的布局”
     */
    private LogoInfoLayout infoLayout;
    /**
     * “二维码布局”
     */
    private TwoDimensionCodeLayout codeLayout;
    /**
     * “协议”布局
     */
    private ProtocolItemLayout protocol;
    /**
     * “声明”布局
     */
    private DeclarationItemLayout declaration;

    /**
     * 构造一个 AboutMasterLayout 的实例
     * @param context 上下文
     */
    public AboutMasterLayout(Context context) {
        // Chains to the three-argument constructor with null attributes and a default style of 0;
        // the child lookups happen only in onFinishInflate.
        this(context, null);
    }

    /**
     * 构造一个 AboutMasterLayout 的实例
     * @param context 上下文
     * @param attrs attrs
     */
    public AboutMasterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造一个 AboutMasterLayout 的实例
     * @param context 上下文
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public AboutMasterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * “声明”布局设置
     */
    private void setDeclarationItemLayout() {
        // The cast requires this child to sit directly in this RelativeLayout. With a 1920 by 1080
        // screen the width is 1920 / 5.65 ≈ 339, the height 1080 / 9.82 ≈ 109, and both margins
        // 1920 / 384 = 5 by integer division.
        LayoutParams lp = (LayoutParams) declaration.getLayoutParams();
        lp.width = (int) (GameApplication.screenWidth / 5.65);
        lp.height = (int) (GameApplication.fullHeight / 9.82);
        lp.topMargin = GameApplication.screenWidth / 384;
        lp.leftMargin = GameApplication.screenWidth / 384;
    }

    /**
     * “游戏logo图标的布局”设置
     */
    private void setLogoInfoLayout() {
        LayoutParams lp = (LayoutParams) infoLayout.getLayoutParams();
        // If screenWidth is 1920 and fullHeight is 1080, this gives 914 by 687 pixels, with a top
        // margin of 1080 / 54 = 20.
        lp.width = (int) (GameApplication.screenWidth / 2.1);
        lp.height = (int) (GameApplication.fullHeight / 1.57);
        lp.topMargin = GameApplication.fullHeight / 54;
        lp.leftMargin = GameApplication.gapSmall;
    }

    /**
     * “协议”布局设置
     */
    private void setProtocolItemLayout() {
        // Uses the same formulas as the declaration item, so the two items come out the same size.
        LayoutParams lp = (LayoutParams) protocol.getLayoutParams();
        lp.width = (int) (GameApplication.screenWidth / 5.65);
        lp.height = (int) (GameApplication.fullHeight / 9.82);
        lp.topMargin = GameApplication.screenWidth / 384;
        lp.leftMargin = GameApplication.screenWidth / 384;
    }

    /**
     * title的布局设置
     */
    private void setTitleLayout() {
        LayoutParams lp = (LayoutParams) aboutTitle.getLayoutParams();
        lp.leftMargin = GameApplication.smallWidth;
        lp.height = GameApplication.iconGap;
        lp.width = GameApplication.secondaryContentWidth;
    }

    /**
     * topTitle的布局设置
     */
    private void setTopTitleLayout() {
        LayoutParams lp = (LayoutParams) aboutTopTitle.getLayoutParams();
        lp.topMargin = GameApplication.sideMargin;
        lp.leftMargin = GameApplication.smallWidth;
        // The height reuses the medium text-size value rather than a separate height metric.
        lp.height = GameApplication.textSizeMedium;
        lp.width = GameApplication.contentWidth;
    }

    /**
     * “二维码布局”设置
     */
    private void setTwoDimensionCodeLayout() {
        LayoutParams lp = (LayoutParams) codeLayout.getLayoutParams();
        // With a screen 1920 wide and 1080 high this gives 1920 / 2.8 ≈ 685 wide and 1080 / 1.89 ≈
        // 571 high, each truncated by the int cast.
        lp.width = (int) (GameApplication.screenWidth / 2.8);
        lp.height = (int) (GameApplication.fullHeight / 1.89);
        lp.topMargin = GameApplication.fullHeight / 54;
        lp.leftMargin = GameApplication.screenWidth / 384;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        aboutTopTitle = (TextViewDip) findViewById(R.id.about_top);
        setTopTitleLayout();
        aboutTitle = (TextViewDip) findViewById(R.id.about_title);
        setTitleLayout();
        infoLayout = (LogoInfoLayout) super.findViewById(R.id.about_logolayout);
        setLogoInfoLayout();
        codeLayout = (TwoDimensionCodeLayout) super.findViewById(R.id.about_codelayout);
        setTwoDimensionCodeLayout();
        protocol = (ProtocolItemLayout) super.findViewById(R.id.about_protocol);
        setProtocolItemLayout();
        declaration = (DeclarationItemLayout) super.findViewById(R.id.about_declaration);
        setDeclarationItemLayout();
    }

}
