/*
 * Lists communities with their name and their distance from a fixed point, and keeps a list of
 * selected community ids. selectItem edits that list, and getView derives each row's checked state
 * from it every time the row is bound, so the id list rather than the ListView holds the
 * selection. The list is the caller's own object, so the caller sees every change.
 */
package com.quaterio.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.telderex.map.utils.MapUtils;

import com.quaterio.model.Community;
import com.quaterio.shop.view.PlaceSelectionView;

import java.util.List;

public class CommunitiesAdapter extends BaseAdapter {

	private List<Community> communities;
	private List<Long> selectedItems;
	private float longitude;
	private float latitude;
	private ListView listView;

	public List<Long> getSelectedItems() {
		return selectedItems;
	}
	
	/**
	 * Adds the id only if it is absent, so selecting twice leaves one entry, or removes it when
	 * deselecting. It then unchecks the row in the ListView, and the row's shown state comes from
	 * selectedItems the next time getView binds it.
	 */
	public void selectItem(Long id, boolean isSelected, int position){
		if(isSelected){		
			if(!selectedItems.contains(id))
				selectedItems.add(id);
		}else{
			selectedItems.remove(id);
		}
		listView.setItemChecked(position, false);
	}
	
	public CommunitiesAdapter(Context context, List<Community> communities,
			List<Long> selectedItems, float longitude, float latitude,
			ListView communitesListView) {
		this.communities = communities;
		this.selectedItems = selectedItems;
		this.longitude = longitude;
		this.latitude = latitude;
		this.listView = communitesListView;
	}

	@Override
	public int getCount() {
		return communities.size();
	}

	@Override
	public Object getItem(int position) {
		return communities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not community ids.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cast requires the parent's context to be an Activity.
			convertView = new PlaceSelectionView(
					(Activity) parent.getContext());
			
		}
		Community community = communities.get(position);
		PlaceSelectionView placeView = (PlaceSelectionView)convertView;
		placeView.setPlaceName(community.getName());
		// Passes the stored longitude and latitude first, then the community's coordinates. A null
		// coordinate on the community would throw here.
		placeView.setDistance(MapUtils.getDistance(longitude, latitude,
				community.getLongitude().floatValue(), community.getLatitude().floatValue()));
		((ListView)parent).setItemChecked(position, false);
		// The row is unchecked first, then checked if any selected id equals this community's id,
		// so a reused row never keeps an earlier row's state. The cast on parent means the adapter
		// only works inside a ListView.
		for(Long c : selectedItems){
			if(c.equals(community.getId())){
				((ListView)parent).setItemChecked(position, true);
			}
		}
		return convertView;
	}
}
