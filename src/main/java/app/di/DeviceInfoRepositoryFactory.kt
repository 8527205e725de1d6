/*
 * Assembles the Android device info repository from three data sources resolved by type from the
 * scope: static device info, dynamic device info and privacy device info, passed positionally in
 * that order.
 */
package app.di

import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository
import app.config.ParametersHolder
import uf.Scope

internal object DeviceInfoRepositoryFactory {
    fun create(scope: Scope, params: ParametersHolder): AndroidDeviceInfoRepository =
        AndroidDeviceInfoRepository(
            scope.get<StaticDeviceInfoDataSource>(),
            scope.get<DynamicDeviceInfoDataSource>(),
            scope.get<PrivacyDeviceInfoDataSource>()
        )
}
