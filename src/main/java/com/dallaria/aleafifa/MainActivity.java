/*
 * Runs a two-image random draw. Tapping the button fills a pool of drawable resource ids from the
 * checked boxes, then shows two different pool entries on the left and right image views over and
 * over, at slower and slower intervals until they stop. onCreate finds the views and the vibrator
 * and registers the activity as the button's listener. onClick rebuilds the pool through the
 * addImage methods, rebuilds the delay schedule with tempsGelage, and then calls roulette.
 * roulette reads both shared lists, so they must be filled before it is called.
 */
package com.dallaria.aleafifa;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as its own click listener, so onClick handles taps on the single registered button.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imageGauche;
    ImageView imageDroite;
    Button button;

    /**
     * Pool of drawable resource ids for the current draw; it is cleared and refilled on every
     * click.
     */
    List<Integer> listImage;
    /**
     * Sleep times in milliseconds between successive image changes, read in order by the roulette
     * thread.
     */
    List<Integer> listTemps;

    Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        imageGauche = (ImageView)findViewById(R.id.imageGauche);
        imageDroite = (ImageView)findViewById(R.id.imageDroite);
        button = (Button)findViewById(R.id.buttonGo);

        // listTemps is not created here; it stays null until tempsGelage runs on the first click.
        listImage = new ArrayList<>();

        button.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Clearing first stops sets from building up across clicks; without it a second click
        // would hold duplicate ids.
        listImage.clear();
        vibrator.vibrate(50);
        CheckBox checkCinq = (CheckBox)findViewById(R.id.checkBoxCinq);
        CheckBox checkQuatreD = (CheckBox)findViewById(R.id.checkBoxQuatreDemi);
        CheckBox checkQuatre = (CheckBox)findViewById(R.id.checkBoxQuatre);

        // With no box checked the pool would be empty, and the draw in roulette would have no ids
        // to choose from, so the draw is skipped and a toast is shown.
        if(!checkCinq.isChecked() && !checkQuatreD.isChecked() && !checkQuatre.isChecked()){
            Toast.makeText(getApplicationContext(), "Cocher au moins une case !", Toast.LENGTH_SHORT).show();
        }else {

            // Sets are appended in a fixed order. Checking both Cinq and Quatre, for example,
            // gives a pool of 12 + 64 = 76 ids.
            if (checkCinq.isChecked()) {
                addImageCinq();
            }
            if (checkQuatreD.isChecked()) {
                addImageQuatreD();

            }
            if (checkQuatre.isChecked()) {
                addImageQuatre();
            }
            // The schedule must exist before roulette starts, because the thread reads listTemps
            // as soon as it runs.
            tempsGelage();
            roulette();
        }
    }

    public void roulette () {

        // The thread works on a copy, so a later click that clears and refills listImage does not
        // change the ids a running draw picks from.
        final List<Integer> images = new ArrayList<>(listImage);
        final int max = images.size();
        final Random r = new Random();

        // The sleeps run off the UI thread so the screen stays responsive during the roughly 5.4
        // second draw.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // One image change per schedule entry: 30 entries, so 30 changes, with sleeps
                    // adding up to 5410 ms.
                    for (int i=0;i<listTemps.size(); i++) {
                        Thread.sleep(listTemps.get(i));

                        // Views may only be changed on the UI thread, so each change is posted
                        // there after the sleep.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Integer i;
                                Integer j;

                                // pick two different images
                                do{
                                    // Redraws until the two indices differ, so the left and right
                                    // views never show the same id. This ends because the smallest
                                    // pool holds 12 ids; with 12 ids each try gives a match only 1
                                    // time in 12.
                                    i = r.nextInt(max);
                                    j = r.nextInt(max);
                                }while(i.equals(j));

                                imageDroite.setImageResource(images.get(i));
                                imageGauche.setImageResource(images.get(j));
                            }
                        });

                    }
                } catch (InterruptedException e) {
                    // interrupted: stop the animation
                }
            }
        });
        t.start();
    }

    /**
     * Builds a slowing schedule: 8 steps of 20 ms, 6 of 50, 4 of 75, 4 of 100, 3 of 250, 2 of 500,
     * then 1000 and 1500. The gaps grow toward the end, so the changes slow before the last pair
     * is shown.
     */
    public void tempsGelage(){
        listTemps = new ArrayList<>();
        listTemps.add(20);
        listTemps.add(20);
        listTemps.add(20);
        listTemps.add(20);
        listTemps.add(20);
        listTemps.add(20);
        listTemps.add(20);
        listTemps.add(20);

        listTemps.add(50);
        listTemps.add(50);
        listTemps.add(50);
        listTemps.add(50);
        listTemps.add(50);
        listTemps.add(50);

        listTemps.add(75);
        listTemps.add(75);
        listTemps.add(75);
        listTemps.add(75);

        listTemps.add(100);
        listTemps.add(100);
        listTemps.add(100);
        listTemps.add(100);

        listTemps.add(250);
        listTemps.add(250);
        listTemps.add(250);

        listTemps.add(500);
        listTemps.add(500);

        listTemps.add(1000);
        listTemps.add(1500);

        // A zero sleep means the last change follows the 1500 ms one at once; the pair it sets is
        // the one left on screen.
        listTemps.add(0);
    }

    /**
     * Adds the 12 Cinq ids to the pool.
     */
    public void addImageCinq(){
        listImage.add(R.drawable.cinq_mnc);
        listImage.add(R.drawable.cinq_mnu);
        listImage.add(R.drawable.cinq_psg);
        listImage.add(R.drawable.cinq_rma);
        listImage.add(R.drawable.cinq_che);
        listImage.add(R.drawable.cinq_adi);
        listImage.add(R.drawable.cinq_ama);
        listImage.add(R.drawable.cinq_bar);
        listImage.add(R.drawable.cinq_bay);
        listImage.add(R.drawable.cinq_juv);
        listImage.add(R.drawable.cinq_liv);
        listImage.add(R.drawable.cinq_tot);
    }

    /**
     * Adds the 21 QuatreD ids to the pool.
     */
    public void addImageQuatreD(){
        listImage.add(R.drawable.quatred_eve);
        listImage.add(R.drawable.quatred_rbe);
        listImage.add(R.drawable.quatred_abi);
        listImage.add(R.drawable.quatred_ars);
        listImage.add(R.drawable.quatred_bay);
        listImage.add(R.drawable.quatred_ben);
        listImage.add(R.drawable.quatred_dor);
        listImage.add(R.drawable.quatred_int);
        listImage.add(R.drawable.quatred_laz);
        listImage.add(R.drawable.quatred_mil);
        listImage.add(R.drawable.quatred_nap);
        listImage.add(R.drawable.quatred_ol);
        listImage.add(R.drawable.quatred_om);
        listImage.add(R.drawable.quatred_por);
        listImage.add(R.drawable.quatred_rom);
        listImage.add(R.drawable.quatred_sch);
        listImage.add(R.drawable.quatred_sev);
        listImage.add(R.drawable.quatred_spo);
        listImage.add(R.drawable.quatred_val);
        listImage.add(R.drawable.quatred_vil);
        listImage.add(R.drawable.quatred_whu);
    }

    /**
     * Adds the 64 Quatre ids to the pool.
     */
    public void addImageQuatre(){

        listImage.add(R.drawable.katre_aja);
        listImage.add(R.drawable.katre_ass);
        listImage.add(R.drawable.katre_ata);
        listImage.add(R.drawable.katre_aug);
        listImage.add(R.drawable.katre_bas);
        listImage.add(R.drawable.katre_bes);
        listImage.add(R.drawable.katre_bol);
        listImage.add(R.drawable.katre_bou);
        listImage.add(R.drawable.katre_bri);
        listImage.add(R.drawable.katre_bue);
        listImage.add(R.drawable.katre_bur);
        listImage.add(R.drawable.katre_cag);
        listImage.add(R.drawable.katre_cdl);
        listImage.add(R.drawable.katre_cpa);
        listImage.add(R.drawable.katre_cve);
        listImage.add(R.drawable.katre_cvi);
        listImage.add(R.drawable.katre_dal);
        listImage.add(R.drawable.katre_dki);
        listImage.add(R.drawable.katre_eba);
        listImage.add(R.drawable.katre_fen);
        listImage.add(R.drawable.katre_fey);
        listImage.add(R.drawable.katre_fio);
        listImage.add(R.drawable.katre_fra);
        listImage.add(R.drawable.katre_ful);
        listImage.add(R.drawable.katre_gre);
        listImage.add(R.drawable.katre_gal);
        listImage.add(R.drawable.katre_get);
        listImage.add(R.drawable.katre_gir);
        listImage.add(R.drawable.katre_her);
        listImage.add(R.drawable.katre_hof);
        listImage.add(R.drawable.katre_hud);
        listImage.add(R.drawable.katre_ind);
        listImage.add(R.drawable.katre_lei);
        listImage.add(R.drawable.katre_lev);
        listImage.add(R.drawable.katre_lmo);
        listImage.add(R.drawable.katre_mgl);
        listImage.add(R.drawable.katre_mls);
        listImage.add(R.drawable.katre_mon);
        listImage.add(R.drawable.katre_mop);
        listImage.add(R.drawable.katre_nan);
        listImage.add(R.drawable.katre_nca);
        listImage.add(R.drawable.katre_nic);
        listImage.add(R.drawable.katre_oly);
        listImage.add(R.drawable.katre_pok);
        listImage.add(R.drawable.katre_psv);
        listImage.add(R.drawable.katre_rbl);
        listImage.add(R.drawable.katre_ren);
        listImage.add(R.drawable.katre_rpl);
        listImage.add(R.drawable.katre_rso);
        listImage.add(R.drawable.katre_sde);
        listImage.add(R.drawable.katre_sam);
        listImage.add(R.drawable.katre_sas);
        listImage.add(R.drawable.katre_scb);
        listImage.add(R.drawable.katre_sco);
        listImage.add(R.drawable.katre_sdo);
        listImage.add(R.drawable.katre_smo);
        listImage.add(R.drawable.katre_sou);
        listImage.add(R.drawable.katre_stu);
        listImage.add(R.drawable.katre_tig);
        listImage.add(R.drawable.katre_tor);
        listImage.add(R.drawable.katre_wat);
        listImage.add(R.drawable.katre_wbr);
        listImage.add(R.drawable.katre_wlf);
        listImage.add(R.drawable.katre_wol);
    }
}
