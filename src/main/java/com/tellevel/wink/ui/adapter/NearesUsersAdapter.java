/*
 * Fills a RecyclerView with nearby Users for ActivityHome: each cell shows the name, a rounded
 * background in the user's color with a light stroke when winked, and the first stored image. A
 * tap hands the position and the image view to ActivityHome.goToOtherProfleDetail. Cell animation
 * depends on ActivityHome's clear flag and on lastPosition, the position of the previous bind,
 * kept across binds. With clear set every bound cell plays popout and ends hidden; otherwise cells
 * bound at rising positions play popin.
 */
package com.tellevel.wink.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevel.wink.R;
import com.tellevel.wink.models.Users;
import com.tellevel.wink.ui.activity.ActivityHome;
import com.tellevel.wink.utils.Methods;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NearesUsersAdapter extends RecyclerView.Adapter<NearesUsersAdapter.Holder> {

    private ActivityHome context;
    private ArrayList<Users> usersList;
    /**
     * Starts at -1 so the first bind, at position 0 or above, plays popin.
     */
    private int lastPosition = -1;
    public NearesUsersAdapter(ActivityHome context, ArrayList<Users> usersList) {
        this.context = context;
        this.usersList = usersList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_nearest_user, parent, false);
        return new NearesUsersAdapter.Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        holder.tvUserName.setText(usersList.get(position).getUserName());

        // Color.parseColor throws on a null or unparsable string; the catch repaints the cell with
        // the fixed color "#FF4351" and still keeps the winked stroke.
        try {
            if (usersList.get(position).isWinked()) {
                holder.cellLayout.setBackground(generateBackgroundSelected(usersList.get(position).getColor()));
            } else {
                holder.cellLayout.setBackground(generateBackground(usersList.get(position).getColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (usersList.get(position).isWinked()) {
                holder.cellLayout.setBackground(generateBackgroundSelected("#FF4351"));
            } else {
                holder.cellLayout.setBackground(generateBackground("#FF4351"));
            }
        }

        try {
            // Any failure here, such as an empty image list or a string that does not decode,
            // falls back to the default user picture.
            holder.userImage.setImageBitmap(Methods.decodeBase64ToBitmap(usersList.get(position).getImages().get(0).getImage64BitString()));
        } catch (Exception e) {
            e.printStackTrace();
            holder.userImage.setImageResource(R.drawable.userdefault);
        }

        holder.cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this cell was bound, together with the cell's
                // image view.
                context.goToOtherProfleDetail(position, holder.userImage);
            }
        });

        animateView(holder.cellLayout, position);

    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so the RecyclerView only sees changes to it after a
        // notify call.
        return usersList.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView tvUserName;
        RelativeLayout cellLayout;
        CircleImageView userImage;

        public Holder(View itemView) {
            super(itemView);

            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            cellLayout = (RelativeLayout) itemView.findViewById(R.id.cellLayout);
            userImage = (CircleImageView) itemView.findViewById(R.id.userImage);
        }
    }

    /**
     * Plain rounded rectangle filled with the given color; the corner radius is 20 passed through
     * Methods.DPtoPIXEL.
     */
    private GradientDrawable generateBackground(String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(Methods.DPtoPIXEL(context, 20));
        shape.setColor(Color.parseColor(color));
        return shape;
    }

    /**
     * Same shape as generateBackground plus a stroke of width 4 (through Methods.DPtoPIXEL,
     * truncated to int) in colorWhiteDark, marking a winked user.
     */
    private GradientDrawable generateBackgroundSelected(String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(Methods.DPtoPIXEL(context, 20));
        shape.setColor(Color.parseColor(color));
        shape.setStroke((int) Methods.DPtoPIXEL(context, 4), ContextCompat.getColor(context, R.color.colorWhiteDark));
        return shape;
    }

    private void animateView(final RelativeLayout cellLayout, int position) {

        // In clear mode every bind restarts the popout animation, whatever the position.
        if (context.clear) {
            cellLayout.clearAnimation();
            setAnimation(cellLayout);
        } else {
            // popin plays only for positions above the previous bind. Scrolling back to earlier
            // cells shows no animation, but a cell that a popout hid is shown again.
            if (lastPosition < position) {
                final Animation animation = AnimationUtils.loadAnimation(context, R.anim.popin);
                cellLayout.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        cellLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            } else {
                // For example, after binds at 3 and then 5, a bind at 4 lands here; clearing stops
                // any running animation so the cell appears at once.
                cellLayout.clearAnimation();
                cellLayout.setVisibility(View.VISIBLE);
            }
        }
        // Updated in both modes, so binds made while clear is set also move the threshold that
        // later popin checks use.
        lastPosition = position;
    }

    /**
     * Plays popout on the given view and hides it once the animation ends.
     */
    private void setAnimation(final View viewToAnimate) {

        final Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.popout);
        viewToAnimate.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cell stays hidden until the same view is bound again with the clear flag off.
                viewToAnimate.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
