/*
 * Handles clicks in the maps fragment by the index fixed at construction. Index 0 navigates back,
 * and indices 1 to 27 each open one PDF map. Each call passes a string resource and a path under
 * maps/ to openMapFragment. Any other index opens the Lille centre map. Because only the index
 * ties a view to its map, the numbering here must match the index each listener was created with.
 */
package app.qualanix;

import android.view.View;

import com.valratix.mobi.R;

public final class MapClickListener implements View.OnClickListener {
    public final int index;
    public final QualanixMapsFragment mapsFragment;

    public MapClickListener(QualanixMapsFragment fragment, int index) {
        this.index = index;
        this.mapsFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns right after its single call, so exactly one action runs per click.
        switch (this.index) {
            case 0:
                // Index 0 is the only case that leaves the screen instead of opening a map.
                this.mapsFragment.navigateBack();
                return;
            case 1:
                // In every map case the string resource and the PDF path must name the same map;
                // changing only one of them would show a title that does not match the document.
                this.mapsFragment.openMapFragment(R.string.maps_lille_chu_eurasante, "maps/lille_chu_eurasante.pdf");
                return;
            case 2:
                this.mapsFragment.openMapFragment(R.string.maps_lille_gares_flandres_europe, "maps/lille_gares_flandres_europe.pdf");
                return;
            case 3:
                this.mapsFragment.openMapFragment(R.string.maps_lille_porte_de_douai, "maps/lille_porte_de_douai.pdf");
                return;
            case 4:
                this.mapsFragment.openMapFragment(R.string.maps_lille_porte_des_postes, "maps/lille_porte_des_postes.pdf");
                return;
            case 5:
                this.mapsFragment.openMapFragment(R.string.maps_lille_republique_beaux_arts, "maps/lille_republique_beaux_arts.pdf");
                return;
            case 6:
                this.mapsFragment.openMapFragment(R.string.maps_villeneuve_ascq_4_cantons, "maps/villeneuve_ascq_4_cantons.pdf");
                return;
            case 7:
                this.mapsFragment.openMapFragment(R.string.maps_villeneuve_ascq_hotel_de_ville, "maps/villeneuve_ascq_hotel_de_ville.pdf");
                return;
            case 8:
                this.mapsFragment.openMapFragment(R.string.maps_villeneuve_ascq_jean_jaures, "maps/villeneuve_ascq_jean_jaures.pdf");
                return;
            case 9:
                this.mapsFragment.openMapFragment(R.string.maps_villeneuve_ascq_les_pres_edgard_pisani, "maps/villeneuve_ascq_les_pres_edgard_pisani.pdf");
                return;
            case 10:
                this.mapsFragment.openMapFragment(R.string.maps_villeneuve_ascq_pont_de_bois, "maps/villeneuve_ascq_pont_de_bois.pdf");
                return;
            case 11:
                // Index 11 sits between two Villeneuve d'Ascq groups, so the indices follow no
                // strict place order; check which index each view gets before renumbering.
                this.mapsFragment.openMapFragment(R.string.maps_lomme_saint_philibert, "maps/lomme_saint_philibert.pdf");
                return;
            case 12:
                this.mapsFragment.openMapFragment(R.string.maps_villeneuve_acsq_ville, "maps/villeneuve_ascq_ville.pdf");
                return;
            case 13:
                this.mapsFragment.openMapFragment(R.string.maps_mel_ter, "maps/mel_ter.pdf");
                return;
            case 14:
                this.mapsFragment.openMapFragment(R.string.maps_roubaix_euroteleport, "maps/roubaix_euroteleport.pdf");
                return;
            case 15:
                this.mapsFragment.openMapFragment(R.string.maps_roubaix_gare_jean_lebas, "maps/roubaix_gare_jean_lebas.pdf");
                return;
            case 16:
                this.mapsFragment.openMapFragment(R.string.maps_roubaix_ville, "maps/roubaix_ville.pdf");
                return;
            case 17:
                this.mapsFragment.openMapFragment(R.string.maps_wasquehal_pave_de_lille, "maps/wasquehal_pave_de_lille.pdf");
                return;
            case 18:
                this.mapsFragment.openMapFragment(R.string.maps_armentieres_gare, "maps/armentieres_gare.pdf");
                return;
            case 19:
                this.mapsFragment.openMapFragment(R.string.maps_armentieres_hotel_de_ville, "maps/armentieres_hotel_de_ville.pdf");
                return;
            case 20:
                this.mapsFragment.openMapFragment(R.string.maps_armentieres_ville, "maps/armentieres_ville.pdf");
                return;
            case 21:
                // In cases 21 and 22 the file names do not echo the resource names, so search for
                // both when tracing one of these maps.
                this.mapsFragment.openMapFragment(R.string.maps_qualanix_network_map, "maps/reseau_qualanix.pdf");
                return;
            case 22:
                this.mapsFragment.openMapFragment(R.string.maps_qualanix_network_night_map, "maps/reseau_qualanix_soiree.pdf");
                return;
            case 23:
                this.mapsFragment.openMapFragment(R.string.maps_tourcoing_centre, "maps/tourcoing_centre.pdf");
                return;
            case 24:
                this.mapsFragment.openMapFragment(R.string.maps_tourcoing_gare, "maps/tourcoing_gare.pdf");
                return;
            case 25:
                this.mapsFragment.openMapFragment(R.string.maps_tourcoing_ville, "maps/tourcoing_ville.pdf");
                return;
            case 26:
                this.mapsFragment.openMapFragment(R.string.maps_mons_en_baroeul_fort_de_mons, "maps/mons_en_baroeul_fort_de_mons.pdf");
                return;
            case 27:
                this.mapsFragment.openMapFragment(R.string.maps_mons_en_baroeul_mairie_de_mons, "maps/mons_en_baroeul_mairie_de_mons.pdf");
                return;
            default:
                // Index 28 and above, and negative indices, end up here and open this map rather
                // than throwing.
                this.mapsFragment.openMapFragment(R.string.maps_lille_centre, "maps/lille_centre.pdf");
                return;
        }
    }
}
