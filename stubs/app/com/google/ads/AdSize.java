package com.google.ads;

/**
 * Stand-in do serviço de anúncios: só o tamanho que o app usa.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
