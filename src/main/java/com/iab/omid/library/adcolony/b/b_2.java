/*
 * Singleton holding an application context, a listener and two flags. b() sets flag b and pushes
 * the negation of flag c to the state publisher of every session returned by a_2.a().b(). c()
 * clears both flags and drops the listener.
 */
package com.iab.omid.library.adcolony.b;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

public class b_2 {

	@SuppressLint("StaticFieldLeak")
	private static b_2 e = new b_2();
	private Context a;

	private boolean b;
	private boolean c;
	private a_2 d;

	public interface a_2 {

	}

	private b_2(){}


	public static b_2 a() {
		return e;
	}

	private void e(){
		boolean active = !c;
		// send message to sessions publisher
		for (com.iab.omid.library.adcolony.adsession.a_2 adSession : com.iab.omid.library.adcolony.b.a_2.a().b()){
			adSession.getAdSessionStatePublisher().a(active);
		}
	}

	public void a(@NonNull Context context) {
		// Stores the application context so the static instance keeps no shorter-lived context.
		this.a = context.getApplicationContext();
	}

	public void a(a_2 listener) {
		this.d = listener;
	}

	public void b(){
		b = true;
		e();
	}

	public void c(){
		b = false;
		c = false;
		d = null;
	}

	public boolean d() {
		return !c;
	}
}
