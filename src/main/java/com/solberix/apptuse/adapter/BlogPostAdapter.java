/*
 * Binds each blog post in the list to a card row in a RecyclerView. It fills the title,
 * description, category, date, author and header image, and wires the read and share actions.
 * onBindViewHolder hides empty text fields and loads the image through StaticConstant.getInstance
 * with a width-fitting Transformation; if that load fails, it retries once over https. Read taps
 * open BlogWebFragment inside SlidingActivity when a network is available, and share taps send the
 * post URL through a chooser. The ViewHolder looks up each child view once per inflated row, so
 * later binds reuse them.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solberix.apptuse.R;
import com.solberix.apptuse.blog.BlogWebFragment;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.pojo.Blog;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.StringTokenizer;

public class BlogPostAdapter extends RecyclerView.Adapter<BlogPostAdapter.ViewHolder> {

    /**
     * onBindViewHolder and getItemCount both index this list directly by position, so it must not
     * change without notifying the adapter.
     */
    List<Blog> items;
    Context context;
    DatabaseHelper databaseHelper;
    /**
     * This field is reassigned on every bind, so it only holds the most recently bound post. The
     * click listeners below capture the local weburl instead, which keeps each row's actions tied
     * to its own post.
     */
    Blog blog;

    public BlogPostAdapter(List<Blog> items, Context context) {
        this.items = items;
        this.context = context;
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the root's layout params are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.crow_blog_single_post, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        blog = items.get(position);
        holder.tvPostTitle.setText(blog.getName());
        holder.tvPostTitle.setTypeface(FontStyle.regularFont);
        holder.tvPostDesc.setText(blog.getDesc());
        holder.tvPostDesc.setTypeface(FontStyle.lightFont);

        // The title and description use GONE so the card collapses around them, while the category
        // below uses INVISIBLE and keeps its space.
        if (blog.getName() == "" || blog.getName().isEmpty()) {
            holder.tvPostTitle.setVisibility(View.GONE);

        } else
            holder.tvPostTitle.setVisibility(View.VISIBLE);

        if (blog.getDesc() == "" || blog.getDesc().isEmpty()) {
            holder.tvPostDesc.setVisibility(View.GONE);
        } else
            holder.tvPostDesc.setVisibility(View.VISIBLE);

        Log.i("postdesc", blog.getDesc());


        holder.tvPostLink.setText(blog.getUrl());

        holder.tvCategory.setText(blog.getCategory());
        holder.tvCategory.setTypeface(FontStyle.lightFont);

        // A category that contains "Uncategorized" anywhere, as in "News, Uncategorized", is
        // hidden just like an empty one.
        if (blog.getCategory() == "" || blog.getCategory().contains("Uncategorized") || blog.getCategory().isEmpty()) {
            holder.tvCategory.setVisibility(View.INVISIBLE);
        } else
            holder.tvCategory.setVisibility(View.VISIBLE);

        // The same multiply filter tints both button backgrounds on every bind.
        holder.ivRead.getBackground().setColorFilter(Color.parseColor("#AFAFAF"), PorterDuff.Mode.MULTIPLY);
        holder.ivShare.getBackground().setColorFilter(Color.parseColor("#AFAFAF"), PorterDuff.Mode.MULTIPLY);

        // Strip the query part from the image url
        String imageUrl = blog.getImageUrl();
        // With "?" as the only delimiter, the first token is the part before the query, so
        // "a.jpg?w=300" gives "a.jpg". An empty or all-"?" URL has no token, so nextToken throws
        // and the full URL is kept.
        StringTokenizer st = new StringTokenizer(imageUrl, "?");
        String postImage;
        try {
            postImage = st.nextToken();
        } catch (Exception e) {
            postImage = imageUrl;
        }

        Display myDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // This is the fallback width for the transformation when the image view has not been laid
        // out yet and reports a width of 0.
        final int width = myDisplay.getWidth();
        // Scales the image to the view width, keeping its aspect ratio
        Transformation transformation = new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                // For example, a 1000x500 source in a 720-pixel-wide view has an aspect ratio of
                // 0.5 and is scaled to 720x360.
                int targetWidth = holder.ivPost.getWidth();

                if (targetWidth == 0) {
                    targetWidth = width;
                }
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso expects a transformation to recycle its input whenever it returns a
                // different bitmap.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // Math.random makes the key different on every call, so a result cached under one
                // key is not found again on a later load.
                return "transformation" + " desiredWidth" + Math.random();
            }
        };
        Log.i("imageUrl", postImage);
        try {
            // A URL that was empty stays empty after stripping, and in that case the image view is
            // removed from the layout instead of loaded.
            if (postImage.isEmpty()) {
                holder.ivPost.setVisibility(View.GONE);
            } else {
                holder.ivPost.setVisibility(View.VISIBLE);
                // The error callback runs after this bind returns, so it needs a final copy of the
                // URL.
                final String finalPostImage = postImage;
                StaticConstant.getInstance(context).load(postImage.replace("?", "")).transform(transformation).into(holder.ivPost, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Log.i("blog", "picasso error");
                        // The retry switches to https and asks for a fixed 700 by 900 size. It has
                        // no callback, so a second failure leads to no further retry.
                        StaticConstant.getInstance(context)
                                .load((finalPostImage.replace("http:", "https:"))
                                        + "?w=700" + "&h=" + "900").transform(transformation)
                                .into(holder.ivPost);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while starting the load hides the image instead of failing the whole
            // bind.
            holder.ivPost.setVisibility(View.GONE);
        }
        holder.tvDate.setTypeface(FontStyle.mediumFont);
        // Prefixes the date with a middle dot decoded from the HTML entity. A recycled card is
        // cleared for a post without a date.
        if (!blog.getPubDate().trim().isEmpty())
            holder.tvDate.setText(Html.fromHtml("<body> <b>&#xb7;</b> </body> ") + blog.getPubDate());
        else
            holder.tvDate.setText("");

        holder.tvCreator.setTypeface(FontStyle.mediumFont);
        holder.tvCreator.setText(blog.getCreator() + " ");


        final String weburl = blog.getUrl();

        // Tapping the card and tapping the read button do the same thing. With a network they open
        // the post URL in BlogWebFragment through SlidingActivity; without one they show a toast.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", weburl);

                    SlidingActivity.setFragment("blog", new BlogWebFragment(), bundle);
                } else {
                    Toast.makeText(context, R.string.switchonInternet, Toast.LENGTH_LONG).show();
                }
            }
        });
        holder.btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", weburl);

                    SlidingActivity.setFragment("blog", new BlogWebFragment(), bundle);
                } else {
                    Toast.makeText(context, R.string.switchonInternet, Toast.LENGTH_LONG).show();
                }
            }
        });
        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The post URL is sent as plain text with a fixed subject through a chooser, so
                // the user picks the target app.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check this out");
                shareIntent.setType("text/plain");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_TEXT, weburl);
                v.getContext().startActivity(Intent.createChooser(shareIntent, "Share..."));
            }
        });

    }

    @Override
    public int getItemCount() {
        Log.i("blog", "Item size" + items.size());
        return items.size();
    }

    /**
     * Holds the row's child views, which are found once when the row is inflated; onBindViewHolder
     * only sets values on them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPostTitle, tvCategory, tvDate, tvPostDesc, tvPostLink, tvCreator;
        final ImageView ivPost;
        ImageView ivRead, ivShare;
        CardView cardView;
        FrameLayout btnRead, btnShare;

        public ViewHolder(View v) {
            super(v);
            tvPostTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvPostDesc = (TextView) v.findViewById(R.id.tvDesc);
            tvPostLink = (TextView) v.findViewById(R.id.tvUrl);
            tvCreator = (TextView) v.findViewById(R.id.tvCreator);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvCategory = (TextView) v.findViewById(R.id.tvCategory);
            ivPost = (ImageView) v.findViewById(R.id.ivPostImage);
            ivRead = (ImageView) v.findViewById(R.id.ivRead);
            ivShare = (ImageView) v.findViewById(R.id.ivShare);
            cardView = (CardView) v.findViewById(R.id.cardView);
            btnRead = (FrameLayout) v.findViewById(R.id.btnRead);
            btnShare = (FrameLayout) v.findViewById(R.id.btnShare);
        }
    }
}
