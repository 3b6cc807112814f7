package com.google.ads;

/**
 * Stand-in do serviço de anúncios: um pedido sem conteúdo.
 */
public class AdRequest {
}
