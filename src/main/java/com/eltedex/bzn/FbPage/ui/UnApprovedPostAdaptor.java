/*
 * An Android list adapter that shows the posts of one response object. Each row shows the post
 * type, the scheduling date, an optional raw image, a comment field and a sub-list of sub posts,
 * each with a banner image, text and a radio-style selector. The adapter keeps the caller's
 * response object and changes it in place from text watchers and click listeners. After each
 * change it serializes the whole response with Gson and stores it through
 * UtilMethods.setFBPostPref. getView reuses rows through a ViewHolder, but it rebinds every field,
 * reattaches the listeners and rebuilds the sub-list on each call.
 */
package com.eltedex.bzn.FbPage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltedex.bzn.FbPage.ui.dto.FbPost;
import com.eltedex.bzn.FbPage.ui.dto.FbPostUnApprovedPostResponse;
import com.eltedex.bzn.FbPage.ui.dto.FbSubPostlist;
import com.eltedex.bzn.FbPage.ui.dto.FullScreenView;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.UtilMethods;
import com.google.gson.Gson;

public class UnApprovedPostAdaptor extends BaseAdapter {
    Context context;
    private LayoutInflater myInflater;
    FbPostUnApprovedPostResponse postResponse;

    /**
     * type picks the row mode. "Pending" enables the sub post labels and editing, while "Approved"
     * or "month" hides maincont and the selection radios. content_approve must equal "pending" for
     * the raw image to show. All are compared with equalsIgnoreCase, so a null value throws
     * NullPointerException in getView.
     */
    String type,design_color,content_approve;
    /**
     * Holds the sub post of the selection radio clicked last, shared across all rows.
     */
    FbSubPostlist fbSubPostlist;
    /**
     * Loop counter over sub posts in getView. No listener reads it; the content watcher gets its
     * index from the parent layout id instead.
     */
    int j=0;
    int mypos = 0;
    /**
     * Set during each getView from the first sub post of the first post. It is true when that sub
     * post has no image, which makes Pending rows show "Sample Content" with editable text instead
     * of "Sample Image".
     */
    boolean checkimage=false;
    /**
     * The response is stored by reference, so every edit made through this adapter changes the
     * caller's object.
     */
    public UnApprovedPostAdaptor(Context context, FbPostUnApprovedPostResponse postResponse, String type, String desColor, String conApprove) {
        this.context = context;
        this.postResponse = postResponse;
        this.type=type;
        this.design_color=desColor;
        this.content_approve=conApprove;
        myInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Requires getPost() to be non-null; an empty list shows no rows.
        return postResponse.getPost().size();
    }

    @Override
    public FbPost getItem(int position) {
        return postResponse.getPost().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a post when the list changes.
        return position;
    }

    @Override
    public View getView(final int positon, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Fonts are loaded from assets only when a row is first inflated. One MutableWatcher is
        // attached per inflated view and later pointed at the current post with setPosition, so a
        // watcher belongs to a view, not to a post.
        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.fb_post_listitem, null);
            Typeface face = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Regular.ttf");
            Typeface robotoMedium = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Medium.ttf");

            holder = new ViewHolder();
            holder.post_type_Value = (TextView) convertView.findViewById(R.id.post_type_Value);
            holder.post_type_Value.setTypeface(face);

            holder.scheduling_Value = (TextView) convertView.findViewById(R.id.scheduling_Value);
            holder.scheduling_Value.setTypeface(face);

            holder.maincont = (RelativeLayout) convertView.findViewById(R.id.maincont);

            holder.post_selectionlist = (LinearLayout) convertView.findViewById(R.id.post_selectionlist);
            holder.raw_image = (ImageView) convertView.findViewById(R.id.raw_image);

            holder.mWatcher = new MutableWatcher();
            holder.descriptionText = (EditText) convertView.findViewById(R.id.descriptionText);

            holder.descriptionText.addTextChangedListener(holder.mWatcher);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FbPost fbPost= postResponse.getPost().get(positon);

        // The raw image shows only when its URL is non-empty and content_approve is pending. Every
        // other case sets GONE, which also resets recycled views.
        if (fbPost.getRaw_image()!=null && fbPost.getRaw_image().length()>0){
            if (content_approve.equalsIgnoreCase("pending")){
                holder.raw_image.setVisibility(View.VISIBLE);
                Log.e("raw positon",positon+"");
                Glide.with(context).load(fbPost.getRaw_image()).into(holder.raw_image);

            }else {
                holder.raw_image.setVisibility(View.GONE);
            }
        }else {
            holder.raw_image.setVisibility(View.GONE);
        }

        if (type.equalsIgnoreCase("Approved") || type.equalsIgnoreCase("month")){
            holder.maincont.setVisibility(View.GONE);
        }

        // The click handler looks up the post at click time by the captured position and opens
        // FullScreenView with that post's raw image URL.
        holder.raw_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FbPost fbPost= postResponse.getPost().get(positon);
                Intent intent = new Intent(context, FullScreenView.class);
                intent.putExtra("url",fbPost.getRaw_image());
                context.startActivity(intent);
            }
        });

        // Set before any setText on descriptionText below, so the callbacks those calls fire
        // address this row's post.
        holder.mWatcher.setPosition(positon);

        holder.post_type_Value.setText(":  "+postResponse.getPost().get(positon).getPost_type());
        // Each "@" in the date becomes a comma; for example "a@b" shows as ":  a,b". A null date
        // throws here.
        holder.scheduling_Value.setText(":  "+postResponse.getPost().get(positon).getScheduling_date().replace("@",","));
        // Only the first sub post of the first post decides whether the list shows images or content
        if (type.equalsIgnoreCase("Pending")) {

            // Both branches do the same thing. Each loop breaks after its first element, so only
            // sub post 0 of post 0 is checked. If post 0 has a null or empty post_list, checkimage
            // keeps its earlier value, which starts as false.
            for (FbPost fbPost4 : postResponse.getPost()) {
                if (fbPost4.getPost_list() == null) break;
                for (FbSubPostlist subPostlist : fbPost4.getPost_list()) {

                    if (subPostlist.getPost_image()!=null && subPostlist.getPost_image().toString().length()>0){
                        checkimage=false;
                    }else {
                        checkimage=true;
                    }
                    break;
                }
                break;
            }
        }else {
            for (FbPost fbPost3 : postResponse.getPost()) {
                if (fbPost3.getPost_list() == null) break;
                for (FbSubPostlist subPostlist : fbPost3.getPost_list()) {
                    if (subPostlist.getPost_image()!=null && subPostlist.getPost_image().toString().length()>0){
                        checkimage=false;
                    }else {
                        checkimage=true;
                    }
                    break;
                }
                break;
            }
        }

        // Clears sub item views left by whatever post this recycled row showed before, so they
        // don't stack up with the new ones.
        holder.post_selectionlist.removeAllViews();
        if (postResponse.getPost().get(positon).getPost_list()!=null && postResponse.getPost().get(positon).getPost_list().size()>0)
        {
            // Each sub post gets a freshly inflated sub item. An exception in one item is logged,
            // that item is not added, and the loop goes on to the next.
            for (j=0;j<postResponse.getPost().get(positon).getPost_list().size();j++)
            {
                try
                {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View myView = (View) inflater.inflate(R.layout.fb_post_listsub_item, null);

                    final ImageView selection_image = (ImageView)myView.findViewById(R.id.selection_image);
                    TextView sample_content = (TextView)myView.findViewById(R.id.sample_content);
                    TextView image_case = (TextView)myView.findViewById(R.id.image_case);
                    TextView editable_content = (TextView)myView.findViewById(R.id.editable_content);

                    if (type.equalsIgnoreCase("Approved") || type.equalsIgnoreCase("month")){
                        selection_image.setVisibility(View.GONE);
                    }


                    // Depends only on the post, yet it runs once per sub post. In the flagged
                    // branch the text is set before the watcher is activated, so that setText is
                    // saved only if the watcher was already active from an earlier bind.
                    if (postResponse.getPost().get(positon).isComment_flag()) {
                        Log.e("isComment_flag"+positon,postResponse.getPost().get(positon).isComment_flag()+"");
                        holder.descriptionText.setText(postResponse.getPost().get(positon).getComment());
                        holder.descriptionText.setEnabled(true);
                        holder.mWatcher.setActive(true);
                    } else {
                        holder.descriptionText.setEnabled(false);
                        holder.mWatcher.setActive(false);
                        // The cleared comment is written to the model but not persisted at this
                        // point.
                        postResponse.getPost().get(positon).setComment("");
                        holder.descriptionText.setText(postResponse.getPost().get(positon).getComment());
                    }



                    final EditText post_content = (EditText) myView.findViewById(R.id.post_content);
                    RelativeLayout editLayout =(RelativeLayout)myView.findViewById(R.id.editLayout);
                    // The layout id holds the sub post index used by the watcher below
                    editLayout.setId(j);
                    // On every keystroke it writes the text into the matching sub post and
                    // persists the whole response.
                    post_content.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The index comes from post_content's parent id; for example, the
                            // third sub item has j=2, so its parent id is 2 and the text goes to
                            // post_list.get(2).
                            RelativeLayout edit = (RelativeLayout) post_content.getParent();
                            int n = edit.getId();

                            postResponse.getPost().get(positon).getPost_list().get(n).setPost_content(s.toString());
                            UtilMethods.INSTANCE.setFBPostPref(context,new Gson().toJson(postResponse));

                        }
                    });
                    final ImageView post_banner = (ImageView)myView.findViewById(R.id.post_banner);
                    // The tags carry the FbSubPostlist object itself, so the click handlers find
                    // their sub post without an index.
                    Glide.with(context).load(postResponse.getPost().get(positon).getPost_list().get(j).getPost_image()).into(post_banner);
                    selection_image.setTag(postResponse.getPost().get(positon).getPost_list().get(j));
                    post_banner.setTag(postResponse.getPost().get(positon).getPost_list().get(j));
                    // A selected_flag of "Y" in any case shows the checked small radio. Null or
                    // any other value shows the unchecked one.
                    if (postResponse.getPost().get(positon).getPost_list().get(j).getSelected_flag()!=null && postResponse.getPost().get(positon).getPost_list().get(j).getSelected_flag().equalsIgnoreCase("Y")) {
                        selection_image.setImageResource(R.drawable.radio_check_small);
                    } else {
                        selection_image.setImageResource(R.drawable.radio_uncheck_small);
                    }


                    // Content and banner are hidden only when the value is non-null and empty; a
                    // null value leaves the view as it was inflated.
                    if (postResponse.getPost().get(positon).getPost_list().get(j).getPost_content()!=null && postResponse.getPost().get(positon).getPost_list().get(j).getPost_content().length()==0){
                        post_content.setVisibility(View.GONE);
                    }
                    if (postResponse.getPost().get(positon).getPost_list().get(j).getPost_image()!=null && postResponse.getPost().get(positon).getPost_list().get(j).getPost_image().length()==0){
                        post_banner.setVisibility(View.GONE);
                    }

                    // In Pending mode the label number is j+1, so the first item reads "Sample
                    // Content 1" or "Sample Image 1". In image mode only the first item (j==0)
                    // shows a caption, taken from sub post 0's content.
                    if (type.equalsIgnoreCase("Pending")) {

                        if (checkimage){
                            sample_content.setText("Sample Content "+(j + 1));
                            editable_content.setVisibility(View.VISIBLE);
                            post_content.setEnabled(true);
                        }else {
                            sample_content.setText("Sample Image "+(j + 1));
                            editable_content.setVisibility(View.GONE);
                            if (j==0){
                                image_case.setVisibility(View.VISIBLE);
                                image_case.setText(""+postResponse.getPost().get(positon).getPost_list().get(0).getPost_content());

                            }
                            post_content.setVisibility(View.GONE);
                        }

                    }else {
                        // In non-Pending modes the labels are hidden and the content field is
                        // read-only.
                        editable_content.setVisibility(View.GONE);
                        sample_content.setVisibility(View.GONE);
                        post_content.setEnabled(false);
                    }

                    post_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FbSubPostlist fbSubPostlist=(FbSubPostlist)view.getTag();
                            Intent intent = new Intent(context, FullScreenView.class);
                            intent.putExtra("url",fbSubPostlist.getPost_image());
                            context.startActivity(intent);
                        }
                    });


                    // The handler depends on the sub item layout: the parent's child at index 3
                    // must be a RelativeLayout whose first child is the EditText, otherwise a cast
                    // or null error is thrown. Clicking a selected item deselects it and clears
                    // the post's comment_flag. Clicking any other item deselects every sub post of
                    // this post, selects the clicked one and sets comment_flag, so each post has
                    // at most one selection.
                    selection_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageView selection_image = (ImageView) v;
                            RelativeLayout vwParentRow = (RelativeLayout)selection_image.getParent();

                            fbSubPostlist=(FbSubPostlist)v.getTag();


                            Log.e("postlist.position", positon+"");
                            RelativeLayout ss=(RelativeLayout)vwParentRow.getChildAt(3);
                            EditText ee=(EditText) ss.getChildAt(0);

                            Log.e("edit text", ee.getText().toString());

                            if (fbSubPostlist.getSelected_flag()!=null && fbSubPostlist.getSelected_flag().equalsIgnoreCase("Y")) {
                                ee.setEnabled(false);
                                fbSubPostlist.setSelected_flag("N");
                                selection_image.setImageResource(R.drawable.radio_uncheck);
                                postResponse.getPost().get(positon).setComment_flag(false);
                            } else {


                                // Only the flag change on each sub post lasts. The radios of the
                                // other items are redrawn when notifyDataSetChanged triggers
                                // getView.
                                for (FbSubPostlist mysub : postResponse.getPost().get(positon).getPost_list()) {
                                    ee.setEnabled(false);

                                    mysub.setSelected_flag("N");
                                    selection_image.setImageResource(R.drawable.radio_uncheck);
                                }
                                ee.setEnabled(true);
                                ee.setFocusable(true);
                                fbSubPostlist.setSelected_flag("Y");
                                selection_image.setImageResource(R.drawable.radio_check);
                                postResponse.getPost().get(positon).setComment_flag(true);
                            }
                            // The response is persisted before the redraw, and the redraw then
                            // shows the small radios and the comment field state that matches the
                            // new flags.
                            UtilMethods.INSTANCE.setFBPostPref(context,new Gson().toJson(postResponse));
                            notifyDataSetChanged();
                        }
                    });

                    // The text is set after the watcher is attached, so this setText fires
                    // afterTextChanged, which writes the same content back and persists the
                    // response.
                    if (postResponse.getPost().get(positon).getPost_list().get(j).getPost_content() != null)
                        post_content.setText("" + postResponse.getPost().get(positon).getPost_list().get(j).getPost_content());

                    holder.post_selectionlist.addView(myView);
                }
                catch (Exception e)
                {
                    Log.e("Un Approve Exception",""+e.toString());
                }
            }
        }

        return convertView;
    }


    public class ViewHolder {
        TextView post_type_Value;
        TextView scheduling_Value;
        LinearLayout post_selectionlist;
        TextView suggestion_text;
        ImageView raw_image;
        RelativeLayout maincont;


        public EditText descriptionText;
        public MutableWatcher mWatcher;
    }

    /**
     * Saves the row's comment field into the post at mPosition while active, then stores the whole
     * response. The stored value is first set to null and then written again as the full JSON.
     */
    class MutableWatcher implements TextWatcher {

        private int mPosition;
        private boolean mActive;

        void setPosition(int position) {
            this.mPosition = position;
        }

        void setActive(boolean active) {
            this.mActive = active;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An inactive watcher ignores changes; for example, setText on the disabled field of
            // an unflagged row overwrites nothing.
            if (mActive) {
                UtilMethods.INSTANCE.setFBPostPref(context,null);
                Log.e("CommentonTextChanged","Postion "+mPosition+s.toString());
                postResponse.getPost().get(mPosition).setComment(s.toString());
                UtilMethods.INSTANCE.setFBPostPref(context,new Gson().toJson(postResponse));
            }

        }
    }



}
