/*
 * Builds the device-volume ExposedFunction by passing a DeviceInfoRepository, looked up in the
 * scope by class, to getDeviceVolume.
 */
package app.di

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.exposure.getDeviceVolume
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object DeviceVolumeExposedFunctionDefinition :
    Lambda<ExposedFunction>(2), Function2<uf.a_2, rf.a_2, ExposedFunction> {
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): ExposedFunction =
        getDeviceVolume(scope.e<DeviceInfoRepository>(DeviceInfoRepository::class, null, null))
}
