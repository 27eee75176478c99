/*
 * Keeps a user id and city in static fields, so every caller in the process sees the last value
 * set. Access has no synchronization. getHashedUserData returns null.
 */
package com.lorvelia.tianeye;

class UserDataStore {

  private static String userID = null;
  private static String userCity = null;
  private static boolean initialized = false;

  public static void setUserID(String id) {
    userID = id;
  }

  public static String getUserID() {
    return userID;
  }

  public static void setUserCity(String city) {
    userCity = city;
  }

  public static String getUserCity() {
    return userCity;
  }

  public static void initStore() {
    if (initialized)
      return;


  }

  public static void setUserDataAndHash(Object data) {

  }

  public static String getHashedUserData() {
    return null;
  }
}
