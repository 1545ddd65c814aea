package dk.braravel.play.utils;

import unnamed.mk0;

/**
 * The app's own file provider.
 */
public final class PlayFileProvider extends mk0 {
  /**
   * Declares no behavior of its own beyond what mk0 provides.
   */
  public static final int ZERO = 0;
}
