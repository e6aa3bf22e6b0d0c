/*
 * Hands out loading-screen drawable resource ids one at a time from a single shared, shuffled
 * list. The constructor fills the list with fixed resource ids and shuffles it once, getInstance
 * builds that object on first use, and each getNextDrawable call advances a cursor that wraps
 * around, so no id repeats until every id in the list has been returned.
 */
package com.garvivex.zoomdle.ui.handler;

import com.garvivex.zoomdle.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadingScreenImageHandler {

    private static final String LOG_TAG = LoadingScreenImageHandler.class.getSimpleName();

    /**
     * Created lazily by getInstance and then kept, so every caller walks the same shuffled order.
     */
    private static LoadingScreenImageHandler instance = null;
    
    /**
     * Starts at 0 and is advanced before each read, so the first id returned is the one at index
     * 1; with the 40 ids added below, index 0 comes out on the 40th call, after which the same
     * order repeats.
     */
    private int currentPosition;
    private List<Integer> drawableIdList = new ArrayList<Integer>();

    private LoadingScreenImageHandler() {
        drawableIdList.add(R.drawable.message_chargement_ancre );
        drawableIdList.add(R.drawable.message_chargement_ancre_2 );
        drawableIdList.add(R.drawable.message_chargement_assiette );
        drawableIdList.add(R.drawable.message_chargement_assiette_2 );
        drawableIdList.add(R.drawable.message_chargement_batman );
        drawableIdList.add(R.drawable.message_chargement_batman_2 );
        drawableIdList.add(R.drawable.message_chargement_biere );
        drawableIdList.add(R.drawable.message_chargement_biere_2 );
        drawableIdList.add(R.drawable.message_chargement_coeur_cocteau );
        drawableIdList.add(R.drawable.message_chargement_coeur_coehlo );
        drawableIdList.add(R.drawable.message_chargement_coeur_doisneau );
        drawableIdList.add(R.drawable.message_chargement_elephant );
        drawableIdList.add(R.drawable.message_chargement_elephant_v2 );
        drawableIdList.add(R.drawable.message_chargement_etoile );
        drawableIdList.add(R.drawable.message_chargement_football );
        drawableIdList.add(R.drawable.message_chargement_football_2 );
        drawableIdList.add(R.drawable.message_chargement_hippo );
        drawableIdList.add(R.drawable.message_chargement_hippo_2 );
        drawableIdList.add(R.drawable.message_chargement_inde );
        drawableIdList.add(R.drawable.message_chargement_jean );
        drawableIdList.add(R.drawable.message_chargement_jean_2 );
        drawableIdList.add(R.drawable.message_chargement_kiwi );
        drawableIdList.add(R.drawable.message_chargement_kiwi_2 );
        drawableIdList.add(R.drawable.message_chargement_or );
        drawableIdList.add(R.drawable.message_chargement_or_2 );
        drawableIdList.add(R.drawable.message_chargement_oreille );
        drawableIdList.add(R.drawable.message_chargement_poivron );
        drawableIdList.add(R.drawable.message_chargement_poivron_2 );
        drawableIdList.add(R.drawable.message_chargement_pound );
        drawableIdList.add(R.drawable.message_chargement_pound_2 );
        drawableIdList.add(R.drawable.message_chargement_robe );
        drawableIdList.add(R.drawable.message_chargement_robe_2 );
        drawableIdList.add(R.drawable.message_chargement_sac_coca_2 );
        drawableIdList.add(R.drawable.message_chargement_sac_main_2 );
        drawableIdList.add(R.drawable.message_chargement_spotify );
        drawableIdList.add(R.drawable.message_chargement_musique_2 );
        drawableIdList.add(R.drawable.message_chargement_tigre );
        drawableIdList.add(R.drawable.message_chargement_tigre_2 );
        drawableIdList.add(R.drawable.message_chargement_tweet );
        drawableIdList.add(R.drawable.message_chargement_tweet_2 );


        // Shuffled only here, so each new instance gets a random order that then stays fixed for
        // its lifetime.
        Collections.shuffle(drawableIdList);
    }

    /**
     * Synchronized so that two threads arriving first at the same time cannot each build and
     * shuffle a separate list.
     */
    public static synchronized LoadingScreenImageHandler getInstance() {
        if (instance == null) {
            instance = new LoadingScreenImageHandler();
        }

        return instance;
    }
    
    public int getNextDrawable() {
    	// The modulo wraps the cursor back to 0 after the last index, e.g. 39 + 1 = 40 and 40 % 40
    	// = 0; the constructor always adds ids, so the size is never zero here.
    	currentPosition = (currentPosition + 1) % drawableIdList.size();
        return drawableIdList.get(currentPosition);
    }

}
