/*
 * Shows a user's images as banner pages, one circular image per UserImages entry, decoded from its
 * base64 string. An entry with an empty string gets the add-image icon instead, and the banner
 * draws no indicator or titles.
 */
package com.tellevel.wink.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.tellevel.wink.R;
import com.tellevel.wink.models.UserImages;
import com.tellevel.wink.utils.Methods;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdpImageSlider extends BaseBanner<UserImages, AdpImageSlider> {

    public AdpImageSlider(Context context) {
        this(context, null, 0);
    }

    public AdpImageSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AdpImageSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateItemView(int position) {

        View inflate = View.inflate(context, R.layout.adp_user_image, null);
        CircleImageView img;
        img = (CircleImageView) inflate.findViewById(R.id.image);
        // An empty string marks a slot with no picture; the add-image icon takes its place.
        if (list.get(position).getImage64BitString().length() > 0) {
            img.setImageBitmap(Methods.decodeBase64ToBitmap(list.get(position).getImage64BitString()));
        } else {
            img.setImageResource(R.drawable.icon_add_image);
        }

        return inflate;
    }

    @Override
    public View onCreateIndicator() {
        // Returning null gives the banner no indicator view, so the two callbacks below have
        // nothing to update.
        return null;
    }

    @Override
    public void setCurrentIndicator(int position) {
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
    }
}
