/*
 * Keeps a process-wide static list of TothemItems plus one settable string. addTothem skips an
 * item whose tagid is already in the list, and findTothemByTagID searches that same list, so
 * replacing it with setNewList changes what both of them see.
 */
package com.lorbenix.animation.datamanager;

import com.lorbenix.animation.model.TothemItems;

import java.util.ArrayList;

public class ChapterManager {

	private static String JI = "";

	public static void setJI(String ji) {
		ChapterManager.JI = ji;
	}

	public static String getJI() {
		return JI;
	}

	private static ArrayList<TothemItems> mList = new ArrayList<TothemItems>();

	public static ArrayList<TothemItems> getList() {
		return mList;
	}

	public static void addTothem(TothemItems entity) {
		boolean isExisted = false;
		for (TothemItems t : mList) {
			// Tagids are compared with ==, and the loop keeps scanning after a match, so a
			// duplicate is detected wherever it sits.
			if (t.getTagid() == entity.getTagid()) {
				isExisted = true;
			}
		}
		if (!isExisted) {
			mList.add(entity);
		}
	}

	public static void setNewList(ArrayList<TothemItems> newlist) {
		mList = newlist;
	}

	/**
	 * Returns the last item whose tagid matches, or null when none match or the list is empty.
	 */
	public static TothemItems findTothemByTagID(int tagid) {
		TothemItems retEntity = null;
		for (TothemItems t : mList) {
			if (t.getTagid() == tagid) {
				retEntity = t;
			}
		}
		if (retEntity == null)
			retEntity = null;

		return retEntity;
	}

}
