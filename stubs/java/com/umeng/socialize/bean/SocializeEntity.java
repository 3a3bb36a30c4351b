// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): the entity a share result refers to,
// here only the descriptor of the controller that shared.
package com.umeng.socialize.bean;

public class SocializeEntity {
	private final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getDescriptor() {
		return descriptor;
	}
}
