/*
 * Detaches one ad from its asset and deletes the asset once no ad still needs it.
 */
package disk.cache

class AdRemovalFromAsset(
    private val controller: CacheController,
    private val adId: String
) {

    suspend fun removeAdFromAsset(): Unit? {
        // Null means no asset entity exists for this ad.
        val entity = controller.getAssetEntity(adId) ?: return null

        entity.adsToPreloadIdSet.remove(adId)

        if (entity.adsToPreloadIdSet.isEmpty()) {
            controller.deleteAssetFromCache(entity)
        }
        return Unit
    }
}
