package com.drateno.advert.core;

public final class R{
	private R() {}

	public static final class style {
		public static final int RewardGameDialog = 0x7f0500b0;
		private style() {}
	}
}
