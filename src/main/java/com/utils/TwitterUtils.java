package com.utils;

import android.content.SharedPreferences;
import android.util.Log;

import com.model.TwitterConstants;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterUtils
{
 private static Twitter twitter; 
 private static AccessToken accessToken;
 /**
  * The shared client and fixed access token are built when the class loads; carrega builds the
  * client anew, as a consumer key can be set only once on a twitter4j client.
  */
 static
 {
   twitter = new TwitterFactory().getInstance();
   accessToken = new AccessToken(TwitterConstants.ACESS_TOKEN, TwitterConstants.ACESS_TOKEN_SECRET);
 }

/**
 * Must run before the other calls, which rely on the consumer key and token set here.
 */
public static void carrega(){
	twitter = new TwitterFactory().getInstance();
	twitter.setOAuthConsumer(TwitterConstants.CONSUMER_KEY, TwitterConstants.CONSUMER_SECRET);
	twitter.setOAuthAccessToken(accessToken);
	
}

 /**
  * Returns true only when twitter.test() succeeds; any TwitterException gives false.
  */
 public static boolean isAuthenticated(SharedPreferences prefs)
 {
  boolean worked = false;
  // test accessToken for twitter
  try
  { twitter.test();
   worked = true;
  }
  catch (TwitterException e)
  { // No action
  }
  return worked;
 }

 public static void sendTweet(SharedPreferences prefs, String msg) throws Exception
 {
  
  twitter.updateStatus(msg);
 }

 public static void uploadPic(SharedPreferences prefs, File file, String message) throws Exception
 {
  try
  {// Upload pic to Twitter
   StatusUpdate status = new StatusUpdate(message);
   status.setMedia(file);
   twitter.updateStatus(status);
  }
  catch (TwitterException e)
  { Log.d("TAG", "Pic Upload error" + e.getLocalizedMessage());
   // Logs and rethrows, so callers still see the upload failure.
   throw e;
  }
 }
}
