// Stand-in for Bugfender's issue model (outside code): id, title, text, session and optional application;
// an issue made without an id gets a random one.
package com.bugfender.sdk.a.a.f;

import java.util.UUID;

public class e_2 {
	private final UUID uid;
	private final String title, text;
	private final long sessionId;
	private final a_2 application;

	public e_2(UUID uid, String title, String text, long sessionId, a_2 application) {
		this.uid = uid;
		this.title = title;
		this.text = text;
		this.sessionId = sessionId;
		this.application = application;
	}

	public e_2(UUID uid, String title, String text, long sessionId) {
		this(uid, title, text, sessionId, null);
	}

	public e_2(String title, String text, long sessionId, a_2 application) {
		this(UUID.randomUUID(), title, text, sessionId, application);
	}

	public e_2(String title, String text, long sessionId) {
		this(UUID.randomUUID(), title, text, sessionId, null);
	}

	public UUID a() {
		return uid;
	}

	public String f() {
		return title;
	}

	public String h() {
		return text;
	}

	public long i() {
		return sessionId;
	}

	public a_2 j() {
		return application;
	}
}
