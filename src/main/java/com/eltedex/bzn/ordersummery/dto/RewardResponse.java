package com.eltedex.bzn.ordersummery.dto;

import java.util.ArrayList;

/** The rewards offered to SelectOffer, passed as JSON in the "rewards" extra. */
public class RewardResponse {
	/**
	 * This is null unless set. The list is held by reference, not copied.
	 */
	private ArrayList<RewardArray> rewardArray;

	public ArrayList<RewardArray> getRewardArray() {
		return rewardArray;
	}

	public void setRewardArray(ArrayList<RewardArray> rewardArray) {
		this.rewardArray = rewardArray;
	}
}
