/*
 * A lazily created singleton that hands out the agreement service. It holds the service only
 * through a weak reference and builds a fresh IAgreementService whenever the previous one has been
 * collected.
 */
package com.garsavik.sdk.a.agreement;

import com.garsavik.sdk.a.agreement.service.AgreementService;
import com.garsavik.sdk.a.agreement.service.IAgreementService;

import java.lang.ref.WeakReference;

/**
 * 协议管理
 */
public class AgreementManager {
	
	private static AgreementManager agreementManager;
	
	private WeakReference<AgreementService> serviceWeakReference;
	
	private AgreementManager() {
		IAgreementService agreementService = new IAgreementService();
		serviceWeakReference = new WeakReference<>(agreementService);
	}
	
	public static AgreementManager getInstance() {
		// The second null check inside the lock stops two threads that both passed the first check
		// from creating two instances.
		if (agreementManager == null) {
			synchronized (AgreementManager.class) {
				if (agreementManager == null) {
					agreementManager = new AgreementManager();
				}
			}
		}
		return agreementManager;
	}
	
	/**
	 * Callers cannot count on getting the same service instance from one call to the next, because
	 * a collected reference is silently replaced.
	 */
	public AgreementService getAgreementService() {
		AgreementService agreementService = serviceWeakReference.get();
		if (agreementService == null) {
			agreementService = new IAgreementService();
			serviceWeakReference = new WeakReference<>(agreementService);
		}
		return agreementService;
	}
}
