/*
 * Lets the user pick a tag of type 1 from a server list, filter it by typing, or create a new tag
 * from the typed text. The full list loads once at start. Each edit sends a search whose reply
 * replaces the shared tags list, and adding a tag appends the server's new tag to that same list.
 * TagAdapter renders the list, and tapping a row returns that tag's name and id to the caller with
 * RESULT_OK and closes the screen.
 */
package com.quaterio.shop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaterio.model.Tag;
import com.quaterio.response.AddTagResponse;
import com.quaterio.response.BaseResponse;
import com.quaterio.response.SearchTagResponse;
import com.quaterio.shop.ActivityTack;
import com.quaterio.shop.R;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.UrlConfig;
import com.quaterio.shop.util.Validation;
import com.quaterio.shop.view.TitleBar;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TagActivity extends BaseActivity {
	private TitleBar titleBar;
	private EditText edit_seach ;
	private ListView list_tag;
	private Button newTagBtn;
	
	/**
	 * Shared by the adapter and every request callback; each change is followed by
	 * notifyDataSetChanged so the list view stays in step with it.
	 */
	private List<Tag> tags = new ArrayList<Tag>();
	private TagAdapter tagAdapter;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_tag);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		edit_seach = (EditText) findViewById(R.id.edit_seach);
		list_tag = (ListView) findViewById(R.id.list_tag);
		newTagBtn = (Button) findViewById(R.id.addNewTag);
	}

	@Override
	protected void initData() {
		ActivityTack.getInstance().addActivity(this);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("tagType", "1");
		// The adapter is attached before the request is sent, so the reply only has to refill tags
		// and notify.
		tagAdapter = new TagAdapter();
		list_tag.setAdapter(tagAdapter);
		/*获取标签数据*/
		ParameterConnect.getInstance().connectPost(TagActivity.this, 0, UrlConfig.TAG_SEARCH_URL, requestParams, "正在加载。。。",
				new HttpCallBack() {
					@Override
					public void onSuccessCallBack(int requestCode, BaseResponse response) {
						SearchTagResponse searchTagResponse = (SearchTagResponse) response;
						// Only result code 0 replaces the list; any other code leaves it as it
						// was.
						if(searchTagResponse.getResultCode() == 0){  
							tags.clear();
							tags.addAll(searchTagResponse.getTags());
							tagAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	protected void setView() {
		titleBar.setview(this, true, null, "添加标签", null);
	}

	@Override
	protected void setListener() {
		//选择已有的列表项
		list_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent();
				// The position indexes tags directly, because the adapter maps row positions one
				// to one onto the list.
				it.putExtra("tagName", tags.get(position).getName());
				it.putExtra("tagId", tags.get(position).getId());
				TagActivity.this.setResult(RESULT_OK, it);
				finish();
			}
		});
		// 填写框中添加信息时，及时查询后台数据
		edit_seach.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				 // After each change the add button is enabled only if the box holds at least one
				 // character.
				 if(new Validation(TagActivity.this.edit_seach).minLength(1).isFailed()){
					 newTagBtn.setEnabled(false);
				 }else{
					 newTagBtn.setEnabled(true);
				 }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				// 向后台请求数据
				final String tagName = s.toString();
				// tagName is captured before the request so the callback can compare it with the
				// box's text when the reply arrives.
				RequestParams requestParams = new RequestParams();
				requestParams.addQueryStringParameter("tagType", "1");
				requestParams.addQueryStringParameter("tagName", tagName);
				// A search is sent after every edit, without a loading message. Each reply with
				// result code 0 for the text still in the box replaces the whole list.
				ParameterConnect.getInstance().connectPost(TagActivity.this, 0, UrlConfig.TAG_SEARCH_URL, requestParams, null,
						new HttpCallBack() {
							@Override
							public void onSuccessCallBack(int requestCode, BaseResponse response) {
								SearchTagResponse searchTagResponse = (SearchTagResponse) response;
								if(searchTagResponse.getResultCode() == 0 && tagName.equals(edit_seach.getText().toString())){  
									tags.clear();
									tags.addAll(searchTagResponse.getTags());
									tagAdapter.notifyDataSetChanged();
								}
							}
				});
			}
		});
		/*添加新的标签*/
		newTagBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams requestParams = new RequestParams();
				requestParams.addQueryStringParameter("tagType", "1");
				// The name is read from the box at click time.
				requestParams.addQueryStringParameter("tagName", edit_seach.getText().toString());
				ParameterConnect.getInstance().connectPost(TagActivity.this, 0, UrlConfig.TAG_ADD_URL, requestParams, null,
						new HttpCallBack() {
					@Override
					public void onSuccessCallBack(int requestCode, BaseResponse response) {
						AddTagResponse addTagResponse = (AddTagResponse) response;
						// On success the new tag is appended to the current list, whatever search
						// filled it, without a new search.
						if(addTagResponse.getResultCode() == 0){
							tags.add(addTagResponse.newTag);
							tagAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		});
	}
	public class TagAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return tags.size();
		}

		@Override
		public Object getItem(int position) {
			return tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the row position, not the tag's id.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no view is recycled; a reused row carries its ViewHolder
			// in the view tag, so findViewById runs once per row view.
			if(convertView == null){
				holder = new ViewHolder();
				convertView =  LayoutInflater.from(TagActivity.this).inflate(R.layout.item_tag, null);
				holder.text_tag_name = (TextView) convertView.findViewById(R.id.text_tag_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_tag_name.setText(tags.get(position).getName());
			return convertView;
		}
		private class ViewHolder {
			public TextView text_tag_name;
		}
	}

}
