/*
 * Creates a FetchGLInfoDataMigration whose only constructor argument is a GetOpenGLRendererInfo
 * looked up in the scope by class.
 */
package app.di

import com.unity3d.ads.core.data.datasource.FetchGLInfoDataMigration
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object FetchGlInfoMigrationDefinition :
    Lambda<FetchGLInfoDataMigration>(2), Function2<uf.a_2, rf.a_2, FetchGLInfoDataMigration> {
    /**
     * If the scope cannot provide GetOpenGLRendererInfo, the lookup fails before the migration is
     * constructed.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): FetchGLInfoDataMigration =
        FetchGLInfoDataMigration(scope.e<GetOpenGLRendererInfo>(GetOpenGLRendererInfo::class, null, null))
}
