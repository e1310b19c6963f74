/*
 * Item categories whose toString gives a lowercase key; UNKNOW is the catch-all, giving "unknow"
 * both directly and after the switch.
 */
package com.raltaria.shitougameoptimize.model.list;

public enum ListItemType {
	HANDLE, REMOTE, MOUSE, ACTION, ROLE, SHOT, RACING, PUZZLE, UNKNOW;
	
	@Override
	public final String toString() {
		switch(this) {
		case HANDLE:
			return "handle";
		case REMOTE:
			return "remote";
		case MOUSE:
			return "mouse";
		case ACTION:
			return "action";
		case ROLE:
			return "role";
		case SHOT:
			return "shot";
		case RACING:
			return "racing";
		case PUZZLE:
			return "puzzle";
		case UNKNOW:
			return "unknow";
		}
		return "unknow";
	}
}
