/*
 * Pairs one shensha name with its position, both plain strings, with no checks on either.
 */
package com.DalvaNo.impl;

/**
 * 命盘中的一个神煞
 */
public class ShenShaData {
	private String name;		//神煞名
	private String pos;		//年柱/月柱/日柱/时柱/通用
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPos() {
		return pos;
	}
	public void setPos(String pos) {
		this.pos = pos;
	}
}
