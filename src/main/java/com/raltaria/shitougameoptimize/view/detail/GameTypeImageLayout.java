/*
 * Shows a controller-type icon whose ImageView is found once inflation finishes; creatView picks
 * the drawable from a status code.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;

public class GameTypeImageLayout extends RelativeLayout {
    private ImageView imageView;

    public GameTypeImageLayout(Context context) {
        this(context, null, 0);
    }

    public GameTypeImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameTypeImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) super.findViewById(R.id.gametype);
    }

    /**
     * Status 1 selects the remote-control image and 2 the joypad image. Any other value leaves the
     * current background unchanged. This needs onFinishInflate to have found imageView.
     */
    public void creatView(int status) {
        if (1 == status) {
            imageView.setBackgroundResource(R.drawable.new_game_control_remote);
        }
        if (2 == status) {
            imageView.setBackgroundResource(R.drawable.new_game_control_joypad);
        }
    }
}
