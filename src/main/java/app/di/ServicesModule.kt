/*
 * Declares one Koin module that registers the service objects the SDK resolves. These run from the
 * Android context and coroutine dispatchers, through persisted stores, repositories and use cases,
 * to initialization state tasks and the functions the ad viewer may call. No lambda here builds
 * anything itself. Each one calls a getter, on the koinModule instance for platform and storage
 * objects and on KoinModule itself from the readers onward, so the module decides only lifetime,
 * lookup key and extra types. A definition is found by its primary type plus an optional
 * StringQualifier, and each bind or binds adds interface types it can also be resolved as. Singles
 * are built on first resolution and then shared, factories run their lambda on every resolution,
 * and the closing scope block holds instances tied to a HandleInvocationsFromAdViewer scope.
 */
package app.di

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.lifecycle.t_2
import androidx.webkit.WebViewClientCompat

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.configuration.MetadataReader
import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidAnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.AndroidDynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.AndroidLegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.AndroidLifecycleDataSource
import com.unity3d.ads.core.data.datasource.AndroidLocalCacheDataSource
import com.unity3d.ads.core.data.datasource.AndroidMediationDataSource
import com.unity3d.ads.core.data.datasource.AndroidPrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource
import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.FetchGLInfoDataMigration
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.manager.AndroidOmidManager
import com.unity3d.ads.core.data.manager.AndroidSDKPropertiesManager
import com.unity3d.ads.core.data.manager.AndroidStorageManager
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.AndroidAdRepository
import com.unity3d.ads.core.data.repository.AndroidCacheRepository
import com.unity3d.ads.core.data.repository.AndroidCampaignRepository
import com.unity3d.ads.core.data.repository.AndroidDeveloperConsentRepository
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository
import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository
import com.unity3d.ads.core.data.repository.AndroidSessionRepository
import com.unity3d.ads.core.data.repository.AndroidTransactionEventRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.AndroidBoldExperimentHandler
import com.unity3d.ads.core.domain.AndroidExecuteAdViewerRequest
import com.unity3d.ads.core.domain.AndroidGenerateByteStringId
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.AndroidHandleOpenUrl
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.AndroidRefresh
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.BoldExperimentHandler
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.CommonAwaitInitialization
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonGetInitializationState
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetAdObject
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetAdRequestPolicy
import com.unity3d.ads.core.domain.GetAndroidAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetAndroidAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext
import com.unity3d.ads.core.domain.GetAndroidAdRequest
import com.unity3d.ads.core.domain.GetAndroidClientInfo
import com.unity3d.ads.core.domain.GetAndroidInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetAndroidInitializationRequest
import com.unity3d.ads.core.domain.GetAndroidLimitedSessionToken
import com.unity3d.ads.core.domain.GetAndroidOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetAndroidSharedDataTimestamps
import com.unity3d.ads.core.domain.GetAndroidUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetAndroidUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetCachedAsset
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetCommonWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewContainerUseCase
import com.unity3d.ads.core.domain.HandleAndroidGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleAndroidGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.HandleGatewayAndroidAdResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import com.unity3d.ads.core.domain.HandleOpenUrl
import com.unity3d.ads.core.domain.InitializeAndroidBoldSDK
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SetInitializationState
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.TriggerAndroidInitializationCompletedRequest
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.GetAndroidTransactionData
import com.unity3d.ads.core.domain.events.GetCommonTransactionRequest
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.ads.core.domain.events.HandleGatewayAndroidEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.core.domain.om.AndroidOmFinishSession
import com.unity3d.ads.core.domain.om.AndroidOmImpressionOccurred
import com.unity3d.ads.core.domain.om.AndroidOmInteraction
import com.unity3d.ads.core.domain.om.AndroidOmStartSession
import com.unity3d.ads.core.domain.om.CommonGetOmData
import com.unity3d.ads.core.domain.om.CommonIsOMActivated
import com.unity3d.ads.core.domain.om.GetOmData
import com.unity3d.ads.core.domain.om.InitializeOMAndroidSDK
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.core.domain.om.IsOMActivated
import com.unity3d.ads.core.domain.om.OmFinishSession
import com.unity3d.ads.core.domain.om.OmImpressionOccurred
import com.unity3d.ads.core.domain.privacy.DeveloperConsentFlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.LegacyUserConsentFlattenerRulesUseCase
import com.unity3d.ads.core.domain.work.BackgroundWorker
import com.unity3d.ads.core.domain.work.DiagnosticEventRequestWorkModifier
import com.unity3d.ads.gatewayclient.CommonGatewayClient
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.SDKErrorHandler
import com.unity3d.services.ads.measurements.MeasurementsService
import com.unity3d.services.ads.token.AsyncTokenStorage
import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.ads.topics.TopicsService
import com.unity3d.services.core.configuration.ConfigurationReader
import com.unity3d.services.core.connectivity.IConnectivityListener
import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.device.VolumeChangeContentObserver
import com.unity3d.services.core.device.VolumeChangeMonitor
import com.unity3d.services.core.di.IServiceComponent
import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.BaseTask
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.domain.task.InitializeSDK
import com.unity3d.services.core.domain.task.InitializeStateComplete
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.domain.task.InitializeStateReset
import com.unity3d.services.core.domain.task.MetricTask
import com.unity3d.services.core.misc.JsonStorage
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.GatewayStoreExceptionHandler
import com.unity3d.services.store.core.StoreEventListenerFactory
import com.unity3d.services.store.core.StoreExceptionHandler

import gateway.v1.NativeConfigurationOuterClass.NativeConfiguration

import jf.b_2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Koin runs this block as soon as the module value is initialized, but that only creates
 * koinModule and records definitions. The getter lambdas run later, when something resolves their
 * type, so the order of lines below sets no construction order. Only a repeated type and qualifier
 * pair would make order matter, because the later declaration replaces the earlier one.
 */
val ServicesModule = module {
    // Provider instance used by the definitions that need SDK-level objects
    val koinModule = KoinModule()
    // Every definition that needs an Android Context resolves this one. As a single, getContext()
    // is called once and its result is kept for the life of the container.
    single<Context> { koinModule.getContext() } bind Context::class
    // The three dispatchers share the primary type CoroutineDispatcher and differ only by
    // qualifier, so a consumer must name main_dispatcher, default_dispatcher or io_dispatcher. No
    // unqualified CoroutineDispatcher is defined in this module, so a lookup without a qualifier
    // fails.
    single<CoroutineDispatcher>(StringQualifier("main_dispatcher")) { koinModule.getMainDispatcher() } bind CoroutineDispatcher::class
    single<CoroutineDispatcher>(StringQualifier("default_dispatcher")) { koinModule.getDefaultDispatcher() } bind CoroutineDispatcher::class
    single<CoroutineDispatcher>(StringQualifier("io_dispatcher")) { koinModule.getIoDispatcher() } bind CoroutineDispatcher::class
    // The dispatcher bundle is a separate single from the three qualified dispatchers above. Code
    // holding ISDKDispatchers reaches its dispatchers through that object, not through these
    // qualified definitions.
    single<ISDKDispatchers> { koinModule.getSdkDispatchers() } bind ISDKDispatchers::class
    // The metrics sender is a single, so every task and use case that reports metrics shares the
    // instance built on first resolution.
    single<SDKMetricsSender> { koinModule.getSdkMetricsSender() } bind SDKMetricsSender::class
    // These scopes are factories, so the lambda runs on each resolution. Two consumers asking for
    // load_scope each receive whatever getLoadScope() returns at that moment, and the container
    // caches no shared scope for them. All five carry qualifiers, which keeps them apart from the
    // unqualified CoroutineScope binding added by the AdPlayerScope factory further down.
    factory<CoroutineScope>(StringQualifier("init_scope")) { koinModule.getInitScope() } bind CoroutineScope::class
    factory<CoroutineScope>(StringQualifier("load_scope")) { koinModule.getLoadScope() } bind CoroutineScope::class
    factory<CoroutineScope>(StringQualifier("show_scope")) { koinModule.getShowScope() } bind CoroutineScope::class
    // The transaction and token scopes follow the same factory rule. Their qualifiers are
    // transaction_scope and get_token_scope, not the getter names, so consumers must use those
    // exact strings.
    factory<CoroutineScope>(StringQualifier("transaction_scope")) { koinModule.getTransactionCoroutineScope() } bind CoroutineScope::class
    factory<CoroutineScope>(StringQualifier("get_token_scope")) { koinModule.getTokenCoroutineScope() } bind CoroutineScope::class
    // The public API Job is also a factory, so every resolution calls getPublicApiJob() again.
    // Whether callers share one Job therefore depends on that getter, not on this definition.
    factory<Job>(StringQualifier("public_job")) { koinModule.getPublicApiJob() } bind Job::class
    // Three DataMigration singles are distinguished only by qualifier. FetchGLInfoDataMigration
    // further down adds the same type under glinfo, so code resolving DataMigration must always
    // name which one it wants.
    single<DataMigration<*>>(StringQualifier("unityads-installinfo")) { koinModule.getInstallInfoDataStore() } bind DataMigration::class
    single<DataMigration<*>>(StringQualifier("supersonic_shared_preferen")) { koinModule.getSupersonicPreferencesDataStore() } bind DataMigration::class
    single<DataMigration<*>>(StringQualifier("default-migration")) { koinModule.getDefaultMigration() } bind DataMigration::class
    // Each persisted store is a DataStore<*> single keyed by a file-like qualifier. Koin keys a
    // definition by type plus qualifier, so the same string can name both a DataStore and a
    // ByteStringDataSource without clashing, as privacy.pb does on the next lines. Renaming a
    // qualifier means renaming it at every consumer that resolves it.
    single<DataStore<*>>(StringQualifier("gateway_cache.pb")) { koinModule.getGatewayCacheDataStore() } bind DataStore::class
    single<DataStore<*>>(StringQualifier("privacy.pb")) { koinModule.getPrivacyDataStore() } bind DataStore::class
    // As a single, this ByteStringDataSource is one instance shared by every consumer that
    // resolves ByteStringDataSource with the privacy.pb qualifier.
    single<ByteStringDataSource>(StringQualifier("privacy.pb")) { koinModule.getPrivacyByteStringDataSource() } bind ByteStringDataSource::class
    // The privacy_fsm, native_configuration, idfi, auid and glinfo stores repeat the pairing, one
    // DataStore and one ByteStringDataSource per qualifier.
    single<DataStore<*>>(StringQualifier("privacy_fsm.pb")) { koinModule.getPrivacyFsmDataStore() } bind DataStore::class
    single<ByteStringDataSource>(StringQualifier("privacy_fsm.pb")) { koinModule.getPrivacyFsmByteStringDataSource() } bind ByteStringDataSource::class
    single<DataStore<*>>(StringQualifier("native_configuration.pb")) { koinModule.getNativeConfigurationDataStore() } bind DataStore::class
    single<ByteStringDataSource>(StringQualifier("native_configuration.pb")) { koinModule.getNativeConfigurationByteStringDataSource() } bind ByteStringDataSource::class
    single<DataStore<*>>(StringQualifier("idfi.pb")) { koinModule.getIdfiDataStore() } bind DataStore::class
    single<ByteStringDataSource>(StringQualifier("idfi.pb")) { koinModule.getIdfiByteStringDataSource() } bind ByteStringDataSource::class
    single<DataStore<*>>(StringQualifier("auid.pb")) { koinModule.getAuidDataStore() } bind DataStore::class
    single<ByteStringDataSource>(StringQualifier("auid.pb")) { koinModule.getAuidByteStringDataSource() } bind ByteStringDataSource::class
    single<DataStore<*>>(StringQualifier("glinfo.pb")) { koinModule.getGlInfoDataStore() } bind DataStore::class
    single<ByteStringDataSource>(StringQualifier("glinfo.pb")) { koinModule.getGlInfoByteStringDataSource() } bind ByteStringDataSource::class
    // Only a DataStore is registered under universal_request.pb. No ByteStringDataSource uses this
    // qualifier in this module, so resolving one with it fails.
    single<DataStore<*>>(StringQualifier("universal_request.pb")) { koinModule.getUniversalRequestDataStore() } bind DataStore::class
    // The iap_transaction.pb pair takes its ByteStringDataSource from
    // getIapTransactionDataStoreDefinition(). That getter, not one named after a byte string
    // source, supplies what consumers receive for this qualifier.
    single<DataStore<*>>(StringQualifier("iap_transaction.pb")) { koinModule.getIapTransactionDataStore() } bind DataStore::class
    single<ByteStringDataSource>(StringQualifier("iap_transaction.pb")) { koinModule.getIapTransactionDataStoreDefinition() } bind ByteStringDataSource::class
    // The webview_config.pb store is registered only as a DataStore, like universal_request.pb.
    // The getter's name does not change the key, which is DataStore plus this qualifier.
    single<DataStore<*>>(StringQualifier("webview_config.pb")) { koinModule.getWebViewConfigurationDataStoreDefinition() } bind DataStore::class
    // The async token storage is a single, so everything resolving AsyncTokenStorage reads and
    // writes the same instance.
    single<AsyncTokenStorage> { koinModule.getAsyncTokenStorage() } bind AsyncTokenStorage::class
    // The volume monitor is a single separate from the VolumeChangeContentObserver registered
    // later. Each is resolved by its own type.
    single<VolumeChangeMonitor> { koinModule.getVolumeChangeMonitor() } bind VolumeChangeMonitor::class
    // Two JsonStorage singles are separated by the PUBLIC and PRIVATE qualifiers. An unqualified
    // JsonStorage lookup finds neither, and swapping the qualifiers at a consumer would route its
    // reads and writes to the other storage.
    single<JsonStorage>(StringQualifier("PUBLIC")) { koinModule.getPublicJsonStorage() } bind JsonStorage::class
    single<JsonStorage>(StringQualifier("PRIVATE")) { koinModule.getPrivateJsonStorage() } bind JsonStorage::class
    // Protobuf messages are immutable, and this is a single. Every consumer therefore keeps the
    // configuration returned on first resolution for the life of the container, even if the
    // backing store changes later.
    single<NativeConfiguration> { koinModule.getNativeConfiguration() } bind NativeConfiguration::class
    // This gateway cache byte source sits apart from its DataStore at the top of the list, but
    // lookup depends only on type and qualifier, not on placement.
    single<ByteStringDataSource>(StringQualifier("gateway_cache.pb")) { koinModule.getGatewayCacheByteStringDataSource() } bind ByteStringDataSource::class
    single<MeasurementsService> { koinModule.getMeasurementsService() } bind MeasurementsService::class
    single<TopicsService> { koinModule.getTopicsService() } bind TopicsService::class
    // The HTTP client is a single, so all network callers share one client and whatever connection
    // state it keeps.
    single<HttpClient> { koinModule.getHttpClient() } bind HttpClient::class
    // From here on, lambdas call getters on KoinModule itself rather than on the koinModule
    // instance created above. AlternativeFlowReader has no bind, so it resolves only by its own
    // type.
    single<AlternativeFlowReader> { KoinModule.getAlternativeFlowReader() }
    // GameServerIdReader is also exposed as MetadataReader, so a MetadataReader lookup returns
    // this reader singleton.
    single<GameServerIdReader> { KoinModule.getGameServerIdReader() } bind MetadataReader::class
    // The Android data sources follow one pattern: the primary type is the concrete class and bind
    // adds the interface. For example, AnalyticsDataSource and AndroidAnalyticsDataSource lookups
    // both return the same singleton.
    single<AndroidAnalyticsDataSource> { KoinModule.getAndroidAnalyticsDataSource() } bind AnalyticsDataSource::class
    single<AndroidDeveloperConsentDataSource> { KoinModule.getAndroidDeveloperConsentDataSource() } bind DeveloperConsentDataSource::class
    single<AndroidDynamicDeviceInfoDataSource> { KoinModule.getAndroidDynamicDeviceInfoDataSource() } bind DynamicDeviceInfoDataSource::class
    single<AndroidLegacyUserConsentDataSource> { KoinModule.getAndroidLegacyUserConsentDataSource() } bind LegacyUserConsentDataSource::class
    // binds with an array adds two secondary types at once. Lookups by LifecycleDataSource and by
    // t_2 both return this one singleton.
    single<AndroidLifecycleDataSource> { KoinModule.getAndroidLifecycleDataSource() } binds arrayOf(LifecycleDataSource::class, t_2::class)
    // The local and remote cache sources both bind CacheDataSource, and the bound type keeps each
    // definition's qualifier. Callers pick a source with local or remote, and an unqualified
    // CacheDataSource lookup matches neither.
    single<AndroidLocalCacheDataSource>(StringQualifier("local")) { KoinModule.getAndroidLocalCacheDataSource() } bind CacheDataSource::class
    single<AndroidMediationDataSource> { KoinModule.getAndroidMediationDataSource() } bind MediationDataSource::class
    single<AndroidPrivacyDeviceInfoDataSource> { KoinModule.getAndroidPrivacyDeviceInfoDataSource() } bind PrivacyDeviceInfoDataSource::class
    single<AndroidRemoteCacheDataSource>(StringQualifier("remote")) { KoinModule.getAndroidRemoteCacheDataSource() } bind CacheDataSource::class
    single<AndroidStaticDeviceInfoDataSource> { KoinModule.getAndroidStaticDeviceInfoDataSource() } bind StaticDeviceInfoDataSource::class
    // This migration is the fourth DataMigration in the module, reachable only with the glinfo
    // qualifier. It is distinct from the glinfo.pb qualifier used by the GL info store.
    single<FetchGLInfoDataMigration>(StringQualifier("glinfo")) { KoinModule.getFetchGLInfoDataMigration() } bind DataMigration::class
    // The universal request and webview configuration sources have no interface binding, so
    // consumers must ask for these concrete types.
    single<UniversalRequestDataSource> { KoinModule.getUniversalRequestDataSource() }
    single<WebviewConfigurationDataSource> { KoinModule.getWebviewConfigurationDataSource() }
    // Each Android manager is a single exposed under its manager interface. For example, an
    // OmidManager lookup yields the AndroidOmidManager instance.
    single<AndroidOmidManager> { KoinModule.getOmidManager() } bind OmidManager::class
    single<AndroidSDKPropertiesManager> { KoinModule.getSdkPropertiesManager() } bind SDKPropertiesManager::class
    single<AndroidStorageManager> { KoinModule.getStorageManager() } bind StorageManager::class
    // TransactionEventManager is registered only by its own type.
    single<TransactionEventManager> { KoinModule.getTransactionEventManager() }
    // Repositories are singles. Whatever state an instance holds is shared by every consumer,
    // whether it resolves the concrete Android class or the repository interface.
    single<AndroidAdRepository> { KoinModule.getAdRepository() } bind AdRepository::class
    single<AndroidCacheRepository> { KoinModule.getCacheRepository() } bind CacheRepository::class
    single<AndroidCampaignRepository> { KoinModule.getCampaignRepository() } bind CampaignRepository::class
    single<AndroidDeveloperConsentRepository> { KoinModule.getDeveloperConsentRepository() } bind DeveloperConsentRepository::class
    single<AndroidDeviceInfoRepository> { KoinModule.getDeviceInfoRepository() } bind DeviceInfoRepository::class
    single<AndroidDiagnosticEventRepository> { KoinModule.getDiagnosticEventRepository() } bind DiagnosticEventRepository::class
    single<AndroidLegacyUserConsentRepository> { KoinModule.getLegacyUserConsentRepository() } bind LegacyUserConsentRepository::class
    single<AndroidMediationRepository> { KoinModule.getMediationRepository() } bind MediationRepository::class
    single<AndroidOpenMeasurementRepository> { KoinModule.getOpenMeasurementRepository() } bind OpenMeasurementRepository::class
    single<AndroidSessionRepository> { KoinModule.getSessionRepository() } bind SessionRepository::class
    single<AndroidTransactionEventRepository> { KoinModule.getTransactionEventRepository() } bind TransactionEventRepository::class
    // OperativeEventRepository has no Android variant or interface binding here and is resolved by
    // its own type.
    single<OperativeEventRepository> { KoinModule.getOperativeEventRepository() }
    // Android use cases are singles exposed under their domain interfaces. Consumers depend on the
    // interface and receive the one Android implementation built on first use.
    single<AndroidBoldExperimentHandler> { KoinModule.getBoldExperimentHandler() } bind BoldExperimentHandler::class
    single<AndroidExecuteAdViewerRequest> { KoinModule.getExecuteAdViewerRequest() } bind ExecuteAdViewerRequest::class
    // The generator is exposed as GetByteStringId, an interface whose name differs from the class,
    // so consumers asking for GetByteStringId receive this generator.
    single<AndroidGenerateByteStringId> { KoinModule.getGenerateByteStringId() } bind GetByteStringId::class
    single<AndroidHandleOpenUrl> { KoinModule.getHandleOpenUrl() } bind HandleOpenUrl::class
    single<AndroidRefresh> { KoinModule.getRefresh() } bind Refresh::class
    // Both diagnostic senders are singles, so every caller that reports a diagnostic or web view
    // client error goes through one shared instance.
    single<AndroidSendDiagnosticEvent> { KoinModule.getSendDiagnosticEventDefinition() } bind SendDiagnosticEvent::class
    single<AndroidSendWebViewClientErrorDiagnostics> { KoinModule.getSendWebViewClientErrorDiagnosticsDefinition() } bind SendWebViewClientErrorDiagnostics::class
    // Show is a single, while Load further down is a factory. All consumers of Show share one
    // instance, but each Load lookup runs getLoad() again.
    single<AndroidShow> { KoinModule.getShow() } bind Show::class
    // Common-prefixed use cases are bound to their interfaces the same way as the Android ones.
    single<CommonCacheFile> { KoinModule.getCacheFile() } bind CacheFile::class
    single<CommonClearCache> { KoinModule.getClearCache() } bind ClearCache::class
    single<CommonGetAdObject> { KoinModule.getCommonGetAdObject() } bind GetAdObject::class
    single<CommonGetHeaderBiddingToken> { KoinModule.getCommonGetHeaderBiddingToken() } bind GetHeaderBiddingToken::class
    // The getter and setter for initialization state are separate singletons, each resolvable by
    // its own interface.
    single<CommonGetInitializationState> { KoinModule.getCommonGetInitializationState() } bind GetInitializationState::class
    single<CommonGetIsFileCache> { KoinModule.getCommonGetIsFileCache() } bind GetIsFileCache::class
    single<CommonSetInitializationState> { KoinModule.getCommonSetInitializationState() } bind SetInitializationState::class
    // Four request policies share GetRequestPolicy as a secondary type and differ by the
    // qualifiers ad_req, init_req, op_event_req and other_req. A consumer chooses a policy by
    // qualifier, and no unqualified GetRequestPolicy exists.
    single<GetAdRequestPolicy>(StringQualifier("ad_req")) { KoinModule.getAdRequestPolicy() } bind GetRequestPolicy::class
    single<GetAndroidAdDataRefreshRequest> { KoinModule.getAdDataRefreshRequest() } bind GetAdDataRefreshRequest::class
    single<GetAndroidAdPlayerConfigRequest> { KoinModule.getAdPlayerConfigRequest() } bind GetAdPlayerConfigRequest::class
    // The ad player context has no interface binding and is looked up by its concrete type.
    single<GetAndroidAdPlayerContext> { KoinModule.getAdPlayerContext() }
    single<GetAndroidAdRequest> { KoinModule.getAdRequest() } bind GetAdRequest::class
    // The client info and initialization request builders are singles bound to their interfaces.
    single<GetAndroidClientInfo> { KoinModule.getClientInfo() } bind GetClientInfo::class
    single<GetAndroidInitializationCompletedRequest> { KoinModule.getInitializationCompletedRequest() } bind GetInitializationCompletedRequest::class
    single<GetAndroidInitializationRequest> { KoinModule.getInitializationRequest() } bind GetInitializationRequest::class
    single<GetAndroidLimitedSessionToken> { KoinModule.getLimitedSessionToken() } bind GetLimitedSessionToken::class
    single<GetAndroidOpenGLRendererInfo> { KoinModule.getOpenGLRendererInfo() } bind GetOpenGLRendererInfo::class
    single<GetAndroidSharedDataTimestamps> { KoinModule.getSharedDataTimestamps() } bind GetSharedDataTimestamps::class
    // The payload and shared-data builders for universal requests are separate singles, each
    // reachable through its interface.
    single<GetAndroidUniversalRequestForPayLoad> { KoinModule.getUniversalRequestForPayLoad() } bind GetUniversalRequestForPayLoad::class
    single<GetAndroidUniversalRequestSharedData> { KoinModule.getUniversalRequestSharedData() } bind GetUniversalRequestSharedData::class
    // GetCachedAsset is registered only by its own type.
    single<GetCachedAsset> { KoinModule.getCachedAsset() }
    // The common bridge use case is what consumers of GetWebViewBridgeUseCase receive.
    single<GetCommonWebViewBridgeUseCase> { KoinModule.getCommonWebViewBridgeUseCase() } bind GetWebViewBridgeUseCase::class
    single<GetInitRequestPolicy>(StringQualifier("init_req")) { KoinModule.getInitRequestPolicy() } bind GetRequestPolicy::class
    // GetLatestWebViewConfiguration has no interface and resolves by its own type.
    single<GetLatestWebViewConfiguration> { KoinModule.getLatestWebViewConfiguration() }
    single<GetOperativeEventRequestPolicy>(StringQualifier("op_event_req")) { KoinModule.getOperativeEventRequestPolicy() } bind GetRequestPolicy::class
    single<GetOtherRequestPolicy>(StringQualifier("other_req")) { KoinModule.getOtherRequestPolicy() } bind GetRequestPolicy::class
    // The privacy update request builder here and SendPrivacyUpdateRequest below are both
    // registered without interfaces.
    single<GetPrivacyUpdateRequest> { KoinModule.getPrivacyUpdateRequest() }
    // The gateway initialization and universal response handlers are singles bound to their Handle
    // interfaces. The ad response handler further down is a factory instead.
    single<HandleAndroidGatewayInitializationResponse> { KoinModule.getHandleAndroidGatewayInitializationResponse() } bind HandleGatewayInitializationResponse::class
    single<HandleAndroidGatewayUniversalResponse> { KoinModule.getHandleAndroidGatewayUniversalResponse() } bind HandleGatewayUniversalResponse::class
    // The Android bold SDK initializer is what an InitializeBoldSDK lookup returns.
    single<InitializeAndroidBoldSDK> { KoinModule.getInitializeAndroidBoldSDK() } bind InitializeBoldSDK::class
    // LegacyShowUseCase is a single, while LegacyLoadUseCase further down is a factory.
    single<LegacyShowUseCase> { KoinModule.getLegacyShowUseCase() }
    single<SendPrivacyUpdateRequest> { KoinModule.getSendPrivacyUpdateRequest() }
    // The Android trigger is exposed under TriggerInitializationCompletedRequest.
    // TriggerInitializeListener is registered separately by its own type.
    single<TriggerAndroidInitializationCompletedRequest> { KoinModule.getTriggerAndroidInitializationCompletedRequest() } bind TriggerInitializationCompletedRequest::class
    single<TriggerInitializeListener> { KoinModule.getTriggerInitializeListener() }
    // Event observers are singles, so however many consumers resolve one, they all share that
    // observer instance.
    single<DiagnosticEventObserver> { KoinModule.getDiagnosticEventObserver() }
    single<EventObservers> { KoinModule.getEventObservers() }
    // The transaction data and request builders are singles exposed through their interfaces.
    single<GetAndroidTransactionData> { KoinModule.getAndroidTransactionData() } bind GetTransactionData::class
    single<GetCommonTransactionRequest> { KoinModule.getCommonTransactionRequest() } bind GetTransactionRequest::class
    // The diagnostic batch and single-event request builders are separate singles with no
    // interface binding.
    single<GetDiagnosticEventBatchRequest> { KoinModule.getDiagnosticEventBatchRequest() }
    single<GetDiagnosticEventRequest> { KoinModule.getDiagnosticEventRequest() }
    single<GetOperativeEventApi> { KoinModule.getOperativeEventApi() }
    single<GetOperativeEventRequest> { KoinModule.getOperativeEventRequest() }
    // The Android event response handler answers HandleGatewayEventResponse lookups.
    single<HandleGatewayAndroidEventResponse> { KoinModule.getHandleGatewayAndroidEventResponse() } bind HandleGatewayEventResponse::class
    single<OperativeEventObserver> { KoinModule.getOperativeEventObserver() }
    single<TransactionEventObserver> { KoinModule.getTransactionEventObserver() }
    // The universal request event sender is a single resolved by its own type.
    single<UniversalRequestEventSender> { KoinModule.getUniversalRequestEventSender() }
    // The OM finish and impression use cases are exposed under their interfaces, OmFinishSession
    // and OmImpressionOccurred.
    single<AndroidOmFinishSession> { KoinModule.getOmFinishSession() } bind OmFinishSession::class
    single<AndroidOmImpressionOccurred> { KoinModule.getOmImpressionOccurred() } bind OmImpressionOccurred::class
    // The start session use case binds AndroidOmInteraction, not an interface named after starting
    // a session, so it is found through that type.
    single<AndroidOmStartSession> { KoinModule.getOmStartSession() } bind AndroidOmInteraction::class
    // The OM data and activation checks are Common singles bound to their interfaces.
    single<CommonGetOmData> { KoinModule.getOmData() } bind GetOmData::class
    single<CommonIsOMActivated> { KoinModule.getIsOMActivated() } bind IsOMActivated::class
    // InitializeOMAndroidSDK is what an InitializeOMSDK lookup returns.
    single<InitializeOMAndroidSDK> { KoinModule.getInitializeOMAndroidSDK() } bind InitializeOMSDK::class
    // Both flattener rule use cases bind FlattenerRulesUseCase and are separated by the
    // dev_consent_privacy_rules and legacy_privacy_rules qualifiers. A consumer that needs both
    // must resolve each qualifier.
    single<DeveloperConsentFlattenerRulesUseCase>(StringQualifier("dev_consent_privacy_rules")) { KoinModule.getDeveloperConsentFlattenerRulesUseCase() } bind FlattenerRulesUseCase::class
    single<LegacyUserConsentFlattenerRulesUseCase>(StringQualifier("legacy_privacy_rules")) { KoinModule.getLegacyUserConsentFlattenerRulesUseCase() } bind FlattenerRulesUseCase::class
    // The background worker and the diagnostic event work modifier are singles with no interface
    // binding.
    single<BackgroundWorker> { KoinModule.getBackgroundWorker() }
    single<DiagnosticEventRequestWorkModifier> { KoinModule.getDiagnosticEventRequestWorkModifier() }
    // CommonGatewayClient is the one GatewayClient instance all request senders share.
    single<CommonGatewayClient> { KoinModule.getCommonGatewayClient() } bind GatewayClient::class
    // SDKErrorHandler is bound as a CoroutineExceptionHandler under the sdk qualifier, so it can
    // be resolved with that qualifier and added to a coroutine context. The qualifier carries over
    // to the bound type, so an unqualified CoroutineExceptionHandler lookup does not find it.
    single<SDKErrorHandler>(StringQualifier("sdk")) { KoinModule.getSdkErrorHandler() } bind CoroutineExceptionHandler::class
    // The in-memory token storage answers both TokenStorage and IServiceComponent lookups with the
    // same singleton.
    single<InMemoryTokenStorage> { KoinModule.getInMemoryTokenStorage() } binds arrayOf(TokenStorage::class, IServiceComponent::class)
    // The content observer is reached through VolumeChange and is a different singleton from the
    // VolumeChangeMonitor registered earlier.
    single<VolumeChangeContentObserver> { KoinModule.getVolumeChangeContentObserver() } bind VolumeChange::class
    // The initialization state tasks are singles, built once and reused each time they are
    // resolved. Many definitions add MetricTask, so that type alone does not name one task, and
    // each task is looked up by its concrete type.
    single<ConfigFileFromLocalStorage> { KoinModule.getConfigFileFromLocalStorage() } bind MetricTask::class
    single<InitializeSDK> { KoinModule.getInitializeSdkTask() } bind MetricTask::class
    single<InitializeStateComplete> { KoinModule.getInitializeStateComplete() } bind MetricTask::class
    single<InitializeStateConfig> { KoinModule.getInitializeStateConfig() } bind MetricTask::class
    // InitializeStateConfigWithLoader is the only state here bound to BaseTask instead of
    // MetricTask.
    single<InitializeStateConfigWithLoader> { KoinModule.getInitializeStateConfigWithLoader() } bind BaseTask::class
    single<InitializeStateCreate> { KoinModule.getInitializeStateCreate() } bind MetricTask::class
    single<InitializeStateError> { KoinModule.getInitializeStateError() } bind MetricTask::class
    single<InitializeStateLoadCache> { KoinModule.getInitializeStateLoadCache() } bind MetricTask::class
    single<InitializeStateLoadWeb> { KoinModule.getInitializeStateLoadWeb() } bind MetricTask::class
    single<InitializeStateReset> { KoinModule.getInitializeStateReset() } bind MetricTask::class
    // The store monitor and its web view event sender are singles with no interface binding.
    single<StoreMonitor> { KoinModule.getStoreMonitor() }
    single<StoreWebViewEventSender> { KoinModule.getStoreWebViewEventSender() }
    // GatewayStoreExceptionHandler answers StoreExceptionHandler lookups.
    single<GatewayStoreExceptionHandler> { KoinModule.getStoreExceptionHandler() } bind StoreExceptionHandler::class
    // The StoreEventListenerFactory type is filled by getStoreEventListenerProvider().
    single<StoreEventListenerFactory> { KoinModule.getStoreEventListenerProvider() }
    // ConfigurationReader is a single, so all readers of configuration share one instance.
    single<ConfigurationReader> { KoinModule.getConfigurationReader() }
    // Factories start here, so each resolution runs the lambda again. AdPlayerScope also binds
    // CoroutineScope with no qualifier, which makes it the only unqualified CoroutineScope in the
    // module. An unqualified CoroutineScope lookup therefore calls getAdPlayerScope(), and this
    // definition is also reachable as b_2.
    factory<AdPlayerScope> { KoinModule.getAdPlayerScope() } binds arrayOf(b_2::class, CoroutineScope::class)
    // The web view client is a factory, so the container keeps no shared client and each
    // resolution calls getWebViewClient() again.
    factory<AndroidWebViewClient> { KoinModule.getWebViewClient() } bind WebViewClientCompat::class
    // Each WebView container use case lookup runs getWebViewContainer() anew and is reachable
    // through GetWebViewContainerUseCase.
    factory<AndroidGetWebViewContainerUseCase> { KoinModule.getWebViewContainer() } bind GetWebViewContainerUseCase::class
    // Load is a factory, unlike Show above, so each consumer gets its own call to getLoad().
    factory<AndroidLoad> { KoinModule.getLoad() } bind Load::class
    // The await-initialization use case is a factory, so each lookup gets whatever
    // getAwaitInitialization() returns at that moment.
    factory<CommonAwaitInitialization> { KoinModule.getAwaitInitialization() } bind AwaitInitialization::class
    // This factory answers GetAsyncHeaderBiddingToken. It is a different interface from
    // GetHeaderBiddingToken, which the Common single above answers.
    factory<CommonInitAwaitingGetHeaderBiddingToken> { KoinModule.getInitAwaitingHeaderBiddingToken() } bind GetAsyncHeaderBiddingToken::class
    // The ad response handler is a factory, while the initialization and universal handlers above
    // are singles.
    factory<HandleGatewayAndroidAdResponse> { KoinModule.getHandleGatewayAndroidAdResponse() } bind HandleGatewayAdResponse::class
    // HandleInvocationsFromAdViewer is a factory and is also the scope type of the block below.
    factory<HandleInvocationsFromAdViewer> { KoinModule.getHandleInvocationsFromAdViewer() }
    // LegacyLoadUseCase is a factory, while LegacyShowUseCase above is a single.
    factory<LegacyLoadUseCase> { KoinModule.getLegacyLoadUseCase() }
    // InitializeStateNetworkError is the only state task registered as a factory, so each lookup
    // calls its getter again. It also answers IConnectivityListener as well as MetricTask.
    factory<InitializeStateNetworkError> { KoinModule.getInitializeStateNetworkError() } binds arrayOf(MetricTask::class, IConnectivityListener::class)
    // The two asset loaders are singles declared after the factories. Each binds its own type, so
    // it resolves by that type alone.
    single<GetAdAssetLoader> { KoinModule.getAdAssetLoader() } bind GetAdAssetLoader::class
    single<GetWebViewCacheAssetLoader> { KoinModule.getWebViewCacheAssetLoader() } bind GetWebViewCacheAssetLoader::class
    // Functions the ad viewer can invoke, looked up by their qualified name
    scope<HandleInvocationsFromAdViewer> {
        // Definitions in this block are scoped. They resolve only from a Koin scope opened for
        // HandleInvocationsFromAdViewer, each such scope holds at most one instance per
        // definition, and those instances are dropped when the scope closes. Every entry binds
        // ExposedFunction and differs only by qualifier, so the qualifier string must match the
        // caller's name exactly. Resolving a name with no entry fails.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.getAdContext")) { KoinModule.getAdContextFunction() } bind ExposedFunction::class
        // DeviceInfo entries use the com.unity3d.services.core.api.DeviceInfo prefix, while ad
        // viewer entries use com.unity3d.services.ads.api.AdViewer. The prefix is part of the key,
        // so moving a function between groups changes its qualifier.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.DeviceInfo.getConnectionType")) { KoinModule.getConnectionTypeFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.DeviceInfo.getDeviceVolume")) { KoinModule.getDeviceVolumeFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.DeviceInfo.getDeviceMaxVolume")) { KoinModule.getDeviceMaxVolumeFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.DeviceInfo.getScreenHeight")) { KoinModule.getScreenHeightFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.DeviceInfo.getScreenWidth")) { KoinModule.getScreenWidthFunction() } bind ExposedFunction::class
        // openUrl and sendOperativeEvent are reached through their AdViewer-prefixed names, as
        // qualifiers of their own.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.openUrl")) { KoinModule.getOpenUrlFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.sendOperativeEvent")) { KoinModule.getSendOperativeEventFunction() } bind ExposedFunction::class
        // Storage operations get one entry per verb under the Storage prefix. Adding a verb needs
        // a new scoped entry with its own qualifier and getter.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.Storage.write")) { KoinModule.getStorageWriteFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.Storage.read")) { KoinModule.getStorageReadFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.Storage.delete")) { KoinModule.getStorageDeleteFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.Storage.clear")) { KoinModule.getStorageClearFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.Storage.getKeys")) { KoinModule.getStorageGetKeysFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.Storage.get")) { KoinModule.getStorageGetFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.core.api.Storage.set")) { KoinModule.getStorageSetFunction() } bind ExposedFunction::class
        // Privacy values come in get and set pairs, and each half of a pair is a separate entry
        // with its own name and getter.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.getPrivacyFsm")) { KoinModule.getGetPrivacyFsmFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.setPrivacyFsm")) { KoinModule.getSetPrivacyFsmFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.getPrivacyPayload")) { KoinModule.getGetPrivacyPayloadFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.setPrivacyPayload")) { KoinModule.getSetPrivacyPayloadFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.getPrivacyAllowedPii")) { KoinModule.getGetPrivacyAllowedPiiFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.setPrivacyAllowedPii")) { KoinModule.getSetPrivacyAllowedPiiFunction() } bind ExposedFunction::class
        // The session token function is scoped like the rest, so each
        // HandleInvocationsFromAdViewer scope gets its own instance.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.getSessionToken")) { KoinModule.getSessionTokenFunction() } bind ExposedFunction::class
        // The campaign state and ad data refresh functions are reached only through these AdViewer
        // names.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.markCampaignStateAsShown")) { KoinModule.getMarkCampaignStateAsShownFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.refreshAdData")) { KoinModule.getRefreshAdDataFunction() } bind ExposedFunction::class
        // The tracking token, privacy update and diagnostic event functions are keyed by their
        // AdViewer names.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.updateTrackingToken")) { KoinModule.getUpdateTrackingTokenFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.sendPrivacyUpdateRequest")) { KoinModule.getSendPrivacyUpdateRequestFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.sendDiagnosticEvent")) { KoinModule.getSendDiagnosticEventFunction() } bind ExposedFunction::class
        // The banner impression counter is a scoped function like the others. A separate scope
        // gets a separate instance.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.incrementBannerImpressionCount")) { KoinModule.getIncrementBannerImpressionCountFunction() } bind ExposedFunction::class
        // download and isFileCached are separate entries from the CacheFile and GetIsFileCache
        // singles registered above. What they call depends on their getters.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.download")) { KoinModule.getDownloadFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.isFileCached")) { KoinModule.getIsFileCachedFunction() } bind ExposedFunction::class
        // The omid entries are scoped functions, separate from the OM use case singles registered
        // above.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.omidStartSession")) { KoinModule.getOmidStartSessionFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.omidFinishSession")) { KoinModule.getOmidFinishSessionFunction() } bind ExposedFunction::class
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.omidImpression")) { KoinModule.getOmidImpressionFunction() } bind ExposedFunction::class
        // omidGetData is the last entry. A new exposed function belongs inside this block to be
        // resolvable from the ad viewer scope.
        scoped<ExposedFunction>(StringQualifier("com.unity3d.services.ads.api.AdViewer.omidGetData")) { KoinModule.getOmidGetDataFunction() } bind ExposedFunction::class
    }
}
