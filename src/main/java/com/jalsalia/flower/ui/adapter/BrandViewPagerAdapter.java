/*
 * Feeds a ViewPager with one BrandPageFragment per brand, followed by an end page drawn at a
 * quarter of the usual width. setBrandList supplies the data, and getCount and getItem read it.
 * instantiateItem and destroyItem keep a map from position to the live fragment, which getFragment
 * reads. After the list changes, getItemPosition moves each brand page to its brand's new index.
 */
package com.jalsalia.flower.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.ui.fragment.BrandPageEndFragment;
import com.jalsalia.flower.ui.fragment.BrandPageFragment;
import com.jalsalia.flower.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages one fragment per brand, followed by a narrow end page.
 */
public class BrandViewPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<Brand> brandList;
	
	/**
	 * Holds only the fragments that are currently instantiated, so getFragment returns null for
	 * any page not yet created or already destroyed.
	 */
	private Map<Integer, Fragment> fragmentMap=new HashMap<Integer, Fragment>();

	public void setBrandList(List<Brand> brandList) {
		this.brandList = brandList;
	}
	
	public Fragment getFragment(int position){
		return fragmentMap.containsKey(position)? fragmentMap.get(position) : null;
	}

	public BrandViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Logger.d("BrandViewPagerAdapter", "getItem"+position);
		BaseFragment fragment;
		// The last position is the end page. For example, 3 brands give a count of 4, so positions
		// 0 to 2 are brand pages and position 3 is the end page.
		if (position!=getCount()-1) {
			BrandPageFragment brandPageFragment=new BrandPageFragment();
			fragment=brandPageFragment;
			Bundle bundle=new Bundle();
			bundle.putSerializable("BRAND", brandList.get(position));
			bundle.putInt("PAGE", position);
			brandPageFragment.setArguments(bundle);
		}else {
			BrandPageEndFragment brandPageEndFragment=new BrandPageEndFragment();
			fragment=brandPageEndFragment;
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		int count=0;
		if (brandList!=null) {
			count=brandList.size();
		}
		// The end page is added only when there is at least one brand, so a null or empty list
		// gives no pages.
		return count>0?count+1:count;
	}
	
	@Override
	public float getPageWidth(int position) {
		if (position==getCount()-1) {
			return super.getPageWidth(position)/4;
		}else {
			return super.getPageWidth(position);
		}
	}
	
	@Override
	public int getItemPosition(Object object) {
		// The end page, and any brand no longer in the list, return POSITION_NONE so the pager
		// drops them. Lookup uses the brand's equals.
		int result=POSITION_NONE;
		if (object instanceof BrandPageFragment && brandList!=null) {
			BrandPageFragment brandPageFragment=(BrandPageFragment)object;
			Brand brand=brandPageFragment.brand;
			if (brandList.contains(brand)) {
				result=brandList.indexOf(brand);
			}
		}
		return result;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragmentMap.put(position, fragment);
		return fragment;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragmentMap.remove(position);
	}
}
