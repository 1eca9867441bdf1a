package com.pelmerel.microedition.location.extensions;

import com.pelmerel.microedition.location.Landmark;
import com.pelmerel.microedition.location.services.GeographicArea;
import com.pelmerel.microedition.location.services.ServiceException;
import com.pelmerel.microedition.location.services.ServiceProvider;

/**
 * Service provider for retreiving POIs.
 */
public interface POIServiceProvider extends ServiceProvider {
   /**
    * Discover the landmark store categories supported by this
    * implementation.
    * This is a blocking call.
    *
    * @return An array containing all the category URIs supported by this
    * service provider.
    * It is the service provider’s responsibility to resolve which of the
    * categories map to existing datasets.
    *
    * @throws ServiceException if any error occurs.
    */
	public String[] getCategories() throws ServiceException;


    /**
     * Get all the POIs for the given filters.
     * This method always return array of matches, sorted by proximity to the
     * center of the search area. The maximum number of Landmark results
     * returned is specified by the max results parameter, which indicates
     * that only the N closest matches are returned if multiple results
     * exist. This method blocks until the search returns or the timeout is
     * reached or interrupted by user (<tt>InterruptedException</tt>).
     * If the array of matches is empty, this indicates that the service
     * request completed successfully and no matches were found.
     *
     * 
     * @param name A string containing a search filter that should be applied
     * to the Landmarks' Name property. The filter is generally evaluated for
     * full exact matches, although the Service Provider may wish to return
     * fuzzy matches to the API user. Case sensitivity may be defined by the
     * service provider.
     *
     * Wildcards are allowed. If the name is left empty or Null, every place
     * matches regardless of its name.
     *
     * @param categoryName The (single) category to which the search should be
     * applied. The category name should be chosen from the supported
     * category list that is returned by {@link #getCategories}.
     * If Null, any category
     * may be valid.
     *
     * @param area The bounding box within which all
     * Landmarks should fall.
     *
     * @param max The maximum number of Landmarks results desired.
     *
     * @return The Landmark array is a list of <i>max</i> Landmarks closest to
     * the center (i.e. ordered by proximity to the center of the search area).
     *
     * @throws com.pelmerel.microedition.location.services.ServiceException if any error occurs.
     * @throws java.lang.InterruptedException if the search has been interrupted.
     */
	public Landmark[] getPOIs(String name,String categoryName, GeographicArea area, int max)
    throws ServiceException, InterruptedException;
}
