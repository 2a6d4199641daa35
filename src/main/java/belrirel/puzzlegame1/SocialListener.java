/*
 * Platform callbacks the game calls to share, open Facebook or open the store.
 */
package belrirel.puzzlegame1;

public interface SocialListener
{
   void shareGame(String appId);
   void openFacebook(String facebookUrl);
   void openMarket(String appId);
}
