package com.pelmerel.microedition.location.extensions;

import com.pelmerel.microedition.location.services.ProviderInfo;
import com.pelmerel.microedition.location.services.ServiceException;
import com.pelmerel.microedition.location.services.ServiceProvider;

import java.util.Vector;

import unnamed.ProviderServiceImpl;
import unnamed.ProviderSearcher;

/**
 * This abstract class finds and connects to service providers.
 * The providers found are cached after the first search.
 */
public abstract class SiRFProviderManager {


    /**
     * Key to passed in the parameter extraInfo to find all or one particular POI categories supported by a service-provider
     */
    public final static String COM_SIRF_STUDIO_POI_CATEGORIES = "com.pelmerel.studio.poi.categories";

    /**
     * Key to passed in the parameter extraInfo to find one particular service-provider by categoryId
     */
    public final static String COM_SIRF_STUDIO_POI_CATEGORY_ID = "com.pelmerel.studio.poi.category.id";

    /**
     * This constant identifies service providers of type POI
     */
    public static final int POI = 8;

    /**
     * Filled by a successful search and reused while later calls pass the same extraInfo; another
     * extraInfo searches again. It is reset to null when a search fails.
     */
    private static Vector providerCache = null;

    /**
     * The extraInfo of the search that filled providerCache.
     */
    private static String lastExtraInfo = null;

    /**
     * Returns the providers that implement the service specified by the
     * service type. The list can be empty, meaning no provider was found.
     *
     * @param serviceType The type of service requested from the find,
     * must be {@link #POI}.
     *
     * @param extraInfo A string used to describe extra searching criteria.
     *
     * @return An array of {@link ProviderInfo}, each representing a Service Provider.
     *
     * @throws com.pelmerel.microedition.location.services.ServiceException if extraInfo is null.
     * @throws java.lang.IllegalArgumentException if the {@link #POI} is not supported.
     */

    public synchronized static ProviderInfo[] findServiceProviders(int serviceType, String extraInfo) throws com.pelmerel.microedition.location.services.ServiceException {
        if (serviceType != POI) {
            throw new IllegalArgumentException();
        }
        if (extraInfo == null) {
            throw new ServiceException("Need extraInfo.");
        }

        try {
            // A search failure is not passed to the caller; it clears the cache and returns an
            // empty array, so the next call searches again.
            loadProviders(extraInfo);
        } catch(ServiceException se) {
            providerCache = null;
            return new ProviderInfo[0];
        }

        if (providerCache != null) {
            ProviderInfo[] ret = new ProviderInfo[providerCache.size()];
            // A copy is returned, so callers cannot change the cached Vector through the array.
            providerCache.copyInto(ret);
            return ret;
        }
        else {
            return new ProviderInfo[0];
        }
    }

    /**
    * Connect to any of the providers that implement the service requested by
    * the calling application. If the provider
    * name is not included connects to the first service provider found that
    * implements the service, if any available. Otherwise, returns null.
    *
    * @param providerName The name of the provider to connect to, or null for the first one.
    *
    * @param serviceType The service type to match with the provider.
    *
    * @param extraInfo A string used to describe extra searching criteria.
     *
    * @return A ServiceProvider to be used for service provider interaction,
    * or Null if no matching type was found.
    *
    * @throws java.lang.IllegalArgumentException if the {@link #POI} is not supported.
    */

    public synchronized static ServiceProvider connectToServiceProvider(String providerName, int serviceType, String extraInfo) {
        if (serviceType != POI) {
            throw new IllegalArgumentException();
        }
        // A missing extraInfo gives null here, while findServiceProviders throws ServiceException
        // for the same input.
        if (extraInfo == null) {
            return null;
        }

        try {
            loadProviders(extraInfo);
        } catch(ServiceException se) {
            providerCache = null;
            return null;
        }


        if ((null != providerCache) && (providerCache.size() > 0)) {
            if (providerName == null) {
                // With no name given, the first cached provider is used, in the order the search
                // added them.
                return new ProviderServiceImpl((ProviderInfo) providerCache.elementAt(0));
            }
            else {
                for (int i = 0; i < providerCache.size(); i ++) {
                    // Names are compared exactly and case-sensitively; the first match wins when
                    // names repeat.
                    if (((ProviderInfo) providerCache.elementAt(i)).getName().equals(providerName)) {
                        return new ProviderServiceImpl((ProviderInfo) providerCache.elementAt(i));
                    }

                }
            }
        }

        return null;
    }

    /**
     * Connect to a specific Service Provider. The method will return a
     * reference to a Service Provider object for further interaction.
     * If the provider is null request throws a NullPointerException.
     *
     * @param provider The Service Provider that the caller wishes to connect
     * to.
     *
     * @return A ServiceProvider to be used for service provider interaction,
     * or Null if the serviceProvider was not found.
     *
     * @throws java.lang.NullPointerException if the {@link ProviderInfo} is Null.
     */

    public synchronized static ServiceProvider connectToServiceProvider(ProviderInfo provider, String extraInfo) {
        if (provider == null) {
           throw new NullPointerException();
        }

        // Uses only the existing cache and never searches, so this returns null unless a find or
        // connect call has filled the cache. extraInfo is not used.
        if ((null != providerCache) && (providerCache.size() > 0)) {
            for (int i = 0; i < providerCache.size(); i ++) {
                // Matches by identity, so the ProviderInfo must be one returned from this cache,
                // not an equal copy.
                if (((ProviderInfo) providerCache.elementAt(i)) == provider) {
                    return new ProviderServiceImpl((ProviderInfo) providerCache.elementAt(i));
                }

            }
        }

        return null;
    }

    private static void loadProviders(String extraInfo) throws ServiceException {

        // The Vector is stored before the search runs, so if the search throws partway, the
        // callers' catch blocks must clear it or partial results would stay cached.
        if (null == providerCache || !extraInfo.equals(lastExtraInfo)) {
            providerCache = new Vector();
            new ProviderSearcher().search(POI, null, null, null, providerCache, extraInfo);
            lastExtraInfo = extraInfo;
        }
    }
}
