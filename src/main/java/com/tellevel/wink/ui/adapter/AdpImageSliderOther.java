/*
 * Shows another user's images as banner pages inside ActivityOtherProfile, falling back to the
 * default user picture for empty entries. Page padding follows the profile's iswiked flag, and a
 * long press blurs the pressed image into the profile's animationImage and asks the profile to
 * show it. Hosting this view in anything but ActivityOtherProfile fails at construction, since the
 * context is cast to that type.
 */
package com.tellevel.wink.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.tellevel.wink.R;
import com.tellevel.wink.models.UserImages;
import com.tellevel.wink.ui.activity.ActivityOtherProfile;
import com.tellevel.wink.utils.Methods;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.blurry.Blurry;

public class AdpImageSliderOther extends BaseBanner<UserImages, AdpImageSliderOther> {

    public AdpImageSliderOther(Context context) {
        this(context, null, 0);
        this.context = (ActivityOtherProfile) context;
    }

    public AdpImageSliderOther(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = (ActivityOtherProfile) context;
    }


    public AdpImageSliderOther(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (ActivityOtherProfile) context;
    }


    /**
     * Hides the base class context with the profile type, so its iswiked flag, animationImage and
     * showBlurryImage can be reached directly.
     */
    ActivityOtherProfile context;

    @Override
    public View onCreateItemView(final int position) {

        View inflate = View.inflate(context, R.layout.adp_user_image, null);
        final CircleImageView img;
        img = (CircleImageView) inflate.findViewById(R.id.image);
        if (list.get(position).getImage64BitString().length() > 0) {
            img.setImageBitmap(Methods.decodeBase64ToBitmap(list.get(position).getImage64BitString()));
        } else {
            img.setImageResource(R.drawable.userdefault);
        }



        // Padding is read only when a page is created, so a later change to iswiked shows only on
        // pages created after it.
        if (context.iswiked) {
            img.setPadding(10, 10, 10, 10);
        } else {
            img.setPadding(0, 0, 0, 0);
        }

        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Requires the image drawable to be a BitmapDrawable; its bitmap is blurred with
                // radius 8 and sampling 8, tinted with white at alpha 100 of 255, and drawn into
                // the profile's image view.
                Blurry.with(context).radius(8).sampling(8).color(Color.argb(100, 255, 255, 255)).from(((BitmapDrawable) img.getDrawable()).getBitmap()).into(context.animationImage);

                context.showBlurryImage();

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return inflate;
    }

    @Override
    public View onCreateIndicator() {
        return null;
    }

    @Override
    public void setCurrentIndicator(int position) {
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
    }
}
