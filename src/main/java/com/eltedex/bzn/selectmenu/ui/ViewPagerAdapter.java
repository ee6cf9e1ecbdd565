package com.eltedex.bzn.selectmenu.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * One MenuCategoriesFragment page per menu category for SelectMenu's ViewPager. The titles come in
 * as "sort_order|name" (or a bare "Others") so that sorting orders the tabs; the sort prefix is
 * dropped for the tab title and for the category the page lists.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[];
	int NumbOfTabs;
	String businessCategory;
	String type;

	/**
	 * @param fm               the activity's fragment manager
	 * @param mTitles          sorted "sort_order|name" titles, one per tab
	 * @param mNumbOfTabsumb   number of tabs
	 * @param businessCategory the business category; pages show quantities only when it contains "Food"
	 * @param type             SelectMenu's own type extra ("select", "ann"), passed on as calledType
	 */
	public ViewPagerAdapter(FragmentManager fm, Object[] mTitles, int mNumbOfTabsumb, String businessCategory, String type) {
		// Only the visible page is resumed; neighbours stay started.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.NumbOfTabs = mNumbOfTabsumb;
		this.businessCategory = businessCategory;
		this.type = type;
		Titles = new CharSequence[mTitles.length];
		for (int i = 0; i < mTitles.length; i++) {
			String title = String.valueOf(mTitles[i]);
			// "3|Starter" becomes "Starter"; "Others" has no prefix and stays whole.
			Titles[i] = title.substring(title.indexOf("|") + 1);
		}
	}

	@Override
	public Fragment getItem(int position) {
		// A fresh fragment each call; the state adapter saves and restores pages it drops.
		MenuCategoriesFragment fragment = new MenuCategoriesFragment();
		Bundle bundle = new Bundle();
		// The category name without its sort prefix.
		bundle.putString("category", Titles[position].toString());
		bundle.putString("type", businessCategory);
		bundle.putString("calledType", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Titles[position];
	}

	@Override
	public int getCount() {
		// Must not exceed Titles.length, or getItem and getPageTitle index past the array.
		return NumbOfTabs;
	}
}
