/*
 * Fixed OAuth settings for Twitter: the consumer key pair, the request, access and authorize
 * endpoints, a callback address, and one access token pair.
 */
package com.model;

public class TwitterConstants {
public static final String  CONSUMER_KEY    = "YOUR_CONSUMER_KEY";
public static final String  CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
 
public static final String  REQUEST_URL     = "https://api.twitter.com/oauth/request_token";
public static final String  ACCESS_URL          = "https://api.twitter.com/oauth/access_token";
public static final String  AUTHORIZE_URL   = "https://api.twitter.com/oauth/authorize";
 
public static final String  OAUTH_CALLBACK_SCHEME   = "x-oauthflow-twitter";
public static final String  OAUTH_CALLBACK_HOST     = "callback";
/**
 * Joined as scheme, then "://", then host, so changing either constant changes this address.
 */
public static final String  OAUTH_CALLBACK_URL      = OAUTH_CALLBACK_SCHEME + "://" + OAUTH_CALLBACK_HOST;

/**
 * TwitterUtils builds its shared AccessToken from this pair when its class loads.
 */
public static final String  ACESS_TOKEN = "0000000000-YOUR_ACCESS_TOKEN";
public static final String  ACESS_TOKEN_SECRET = "YOUR_ACCESS_TOKEN_SECRET";
}
