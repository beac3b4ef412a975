/*
 * Binds article rows. Each row shows the first detail image or a default, the title, a status
 * badge, the like count, and a line with publish time and address. Four action buttons (refresh,
 * top, edit, delete) each forward the row's current layout position and the bound article to the
 * OnArticleListener given through setOnArticleListener.
 */
package com.lanvotor.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvotor.R;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.listener.OnArticleListener;
import com.lanvotor.result.ResultMyArticle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ArticleListAdapter extends BaseQuickAdapter<ResultMyArticle.DataArticle, BaseViewHolder> {
    /**
     * Must be set before any action button is tapped, because the click handlers call it without a
     * null check.
     */
    private OnArticleListener mListener;
    public void setOnArticleListener(OnArticleListener listener){
        mListener=listener;
    }
    public ArticleListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ResultMyArticle.DataArticle dataArticle) {
        AppCompatImageView imageView = viewHolder.getView(R.id.icon_iv);

        // With no detail images a null URL replaces a recycled holder's image with the default one.
        if(dataArticle.detailList!=null&&dataArticle.detailList.size()>0){
            ImageLoadUtil.loadNormalImage(imageView,dataArticle.detailList.get(0),imageView,R.mipmap.icon_rect_default);
        }else{
            ImageLoadUtil.loadNormalImage(imageView,null,imageView,R.mipmap.icon_rect_default);
        }
        viewHolder.setText(R.id.title_tv,dataArticle.title);
        // Status 1, 2 and 3 each pick a badge icon. Any other value sets resource 0, which clears
        // a badge left over on a recycled row.
        if(dataArticle.status==1){
            viewHolder.setImageResource(R.id.state_iv,R.mipmap.icon_shenhezhong);
        }else if(dataArticle.status==2){
            viewHolder.setImageResource(R.id.state_iv,R.mipmap.icon_yitongguo);
        }else if(dataArticle.status==3){
            viewHolder.setImageResource(R.id.state_iv,R.mipmap.icon_yijujue);
        }else{
            viewHolder.setImageResource(R.id.state_iv,0);
        }
        // Concatenating with an empty string yields text, so the setText overload taking a
        // CharSequence is used rather than the one taking a string resource id.
        viewHolder.setText(R.id.like_tv,""+dataArticle.likedCnt);
        // A null time or address appears as the text "null", because string concatenation converts
        // null that way.
        viewHolder.setText(R.id.info_tv,"发表于："+dataArticle.reflushTimeOutput
                +"("+dataArticle.address+")");

        // Each bind replaces the four handlers. They capture this bind's article but read the
        // position at tap time.
        viewHolder.getView(R.id.refrsh_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRefreshClick(viewHolder.getLayoutPosition(),dataArticle);
            }
        });
        viewHolder.getView(R.id.top_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onTopClick(viewHolder.getLayoutPosition(),dataArticle);
            }
        });
        viewHolder.getView(R.id.edit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEditClick(viewHolder.getLayoutPosition(),dataArticle);
            }
        });
        viewHolder.getView(R.id.del_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDelClick(viewHolder.getLayoutPosition(),dataArticle);
            }
        });
    }
}
