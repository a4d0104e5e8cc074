/*
 * Builds the presenter factories used by the SDK's screens and registers them, together with a
 * ScreenCapturePreventer, in the dependency map this module fills. Each factory is assembled from
 * the UiConfiguration passed in and from services fetched from the ServiceLocator, so those
 * services must be obtainable before populateDependencies runs. The ConfigurableContentRenderer
 * factory is created lazily and cached, so the instance registered on its own is the same object
 * handed to the ticket presenter factory.
 */
package com.belsavik.justride.sdk.ui.features;

import com.belsavik.justride.sdk.helpers.CurrentTimeProvider;
import com.belsavik.justride.sdk.helpers.PriceFormatter;
import com.belsavik.justride.sdk.jobs.AndroidJobExecutor;
import com.belsavik.justride.sdk.jobs.abt.GetAccountBarcodeGeneratorUseCase;
import com.belsavik.justride.sdk.jobs.barcode.GetBarcodeJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetAllTicketDetailsJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetListOfActiveTicketDetailsFunction;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketDisplayBundleJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.justride.sdk.jobs.ticket.state.GetTicketStateFunction;
import com.belsavik.justride.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate;
import com.belsavik.justride.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.justride.sdk.jobs.ticket_activation.activate.ActivateTicketJob;
import com.belsavik.justride.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.service_locator.module.Binding;
import com.belsavik.justride.sdk.service_locator.module.Module;
import com.belsavik.justride.sdk.ui.base.ScreenCapturePreventer;
import com.belsavik.justride.sdk.ui.configuration.DimensionsHelper;
import com.belsavik.justride.sdk.ui.configuration.DrawableFactory;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;
import com.belsavik.justride.sdk.ui.configuration.UiConfigurationHelper;
import com.belsavik.justride.sdk.ui.features.abt.BarcodeTokenPresenter;
import com.belsavik.justride.sdk.ui.features.ticket.ConfigurableContentRenderer;
import com.belsavik.justride.sdk.ui.features.ticket.TicketPresenter;
import com.belsavik.justride.sdk.ui.features.ticket.custom_actions.TicketActionsPresenter;
import com.belsavik.justride.sdk.ui.features.ticket.disclaimer.TicketActivationDisclaimerPresenter;
import com.belsavik.justride.sdk.ui.features.ticket_info.TicketInfoListAdapter;
import com.belsavik.justride.sdk.ui.features.ticket_info.TicketInfoPresenter;
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketActivityPresenter;
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketPresenter;
import com.belsavik.justride.sdk.ui.features.universalticket.main.MainTicketPresenter;

import java.util.Map;

/**
 * Registers the presenter factories and related UI dependencies.
 */

public class PresenterFactoryModule extends Module {

	/**
	 * Passed by reference to several factories, so they all read the same screen settings and
	 * actions provider.
	 */
	private final UiConfiguration uiConfiguration;
	/**
	 * Null until the first call to getConfigurableContentRendererFactory, and set from then on.
	 */
	private ConfigurableContentRenderer.Factory configurableContentRendererFactory;

	public PresenterFactoryModule(UiConfiguration uiConfiguration) {
		this.uiConfiguration = uiConfiguration;
	}

	/**
	 * Each built object is handed to addToMap with the dependency map. The renderer factory is
	 * built first, and the ticket presenter factory's later lookup returns that same cached
	 * instance.
	 */
	@Override
	protected void populateDependencies(final ServiceLocator serviceLocator, final Map<Binding, Object> dependencies) {
		addToMap(dependencies, getConfigurableContentRendererFactory(serviceLocator));
		addToMap(dependencies, getTicketPresenterFactory(serviceLocator));
		addToMap(dependencies, getTicketInfoPresenterFactory(serviceLocator));
		addToMap(dependencies, getTicketActivationDisclaimerPresenterFactory(serviceLocator));
		addToMap(dependencies, getTicketActionsPresenterFactory(serviceLocator));
		addToMap(dependencies, getUniversalTicketPresenterFactory(serviceLocator));
		addToMap(dependencies, getMainTicketPresenterFactory(serviceLocator));
		addToMap(dependencies, getUniversalTicketActivityPresenterFactory(serviceLocator));
		addToMap(dependencies, getBarcodeTokenPresenterFactory(serviceLocator));

		// Registered directly rather than through a factory, since it is built with no
		// dependencies.
		addToMap(dependencies, new ScreenCapturePreventer());
	}

	/**
	 * Not registered itself. It is only used to build the ticket info presenter factory, so a new
	 * adapter factory is made each time that factory is built.
	 */
	private TicketInfoListAdapter.Factory getTicketInfoListAdapterFactory(final ServiceLocator serviceLocator) {
		return new TicketInfoListAdapter.Factory(
				uiConfiguration.getTicketInfoScreenConfiguration(),
				serviceLocator.get(UiConfigurationHelper.class),
				serviceLocator.get(PriceFormatter.class));
	}

	/**
	 * Receives the whole UiConfiguration rather than only the ticket screen part, and the cached
	 * renderer factory rather than a new one.
	 */
	private TicketPresenter.Factory getTicketPresenterFactory(final ServiceLocator serviceLocator) {
		return new TicketPresenter.Factory(
				uiConfiguration,
				serviceLocator.get(UiConfigurationHelper.class),
				serviceLocator.get(DrawableFactory.class),
				serviceLocator.get(AndroidJobExecutor.class),
				serviceLocator.get(GetImplicitlyActivatedTicketUseCase.Factory.class),
				serviceLocator.get(UsagePeriodProcessorJob.class),
				serviceLocator.get(GetTicketStateFunction.class),
				serviceLocator.get(IsTicketRecentlyActivatedPredicate.class),
				serviceLocator.get(ActivateTicketJob.Factory.class),
				serviceLocator.get(GetVisualValidationColoursJob.Factory.class),
				serviceLocator.get(CurrentTimeProvider.class),
				serviceLocator.get(GetBarcodeJob.Factory.class),
				getConfigurableContentRendererFactory(serviceLocator),
				serviceLocator.get(DimensionsHelper.class),
				serviceLocator.get(TicketSummaryFactory.class));
	}

	/**
	 * Combines the job executor and the ticket lookup job with a list adapter factory bound to the
	 * ticket info screen configuration.
	 */
	private TicketInfoPresenter.Factory getTicketInfoPresenterFactory(final ServiceLocator serviceLocator) {
		return new TicketInfoPresenter.Factory(
				uiConfiguration,
				serviceLocator.get(AndroidJobExecutor.class),
				serviceLocator.get(GetTicketJob.class),
				serviceLocator.get(UiConfigurationHelper.class),
				getTicketInfoListAdapterFactory(serviceLocator));
	}

	private TicketActivationDisclaimerPresenter.Factory getTicketActivationDisclaimerPresenterFactory(final ServiceLocator serviceLocator) {
		return new TicketActivationDisclaimerPresenter.Factory(uiConfiguration, serviceLocator.get(UiConfigurationHelper.class));
	}

	/**
	 * Example: populateDependencies calls this first, so the field is null and the factory is
	 * created with the price formatter. When getTicketPresenterFactory calls it next, the field is
	 * non-null and the same object is returned.
	 */
	private ConfigurableContentRenderer.Factory getConfigurableContentRendererFactory(final ServiceLocator serviceLocator) {
		if (configurableContentRendererFactory == null) {
			configurableContentRendererFactory = new ConfigurableContentRenderer.Factory(
					serviceLocator.get(PriceFormatter.class));
		}
		return configurableContentRendererFactory;
	}

	private TicketActionsPresenter.Factory getTicketActionsPresenterFactory(final ServiceLocator serviceLocator) {
		return new TicketActionsPresenter.Factory(
				uiConfiguration,
				serviceLocator.get(UiConfigurationHelper.class),
				serviceLocator.get(GetTicketJob.class),
				serviceLocator.get(TicketSummaryFactory.class));

	}

	/**
	 * Besides the activation and display-bundle jobs, this looks up a String bound under the name
	 * pathToJustrideDirectory. The name is needed because the type alone does not identify it.
	 */
	private UniversalTicketPresenter.Factory getUniversalTicketPresenterFactory(final ServiceLocator serviceLocator) {
		return new UniversalTicketPresenter.Factory(
				serviceLocator.get(ActivateTicketJob.Factory.class),
				serviceLocator.get(GetTicketDisplayBundleJob.class),
				serviceLocator.get(AndroidJobExecutor.class),
				serviceLocator.get(String.class, "pathToJustrideDirectory"));
	}

	/**
	 * Needs only the recently-activated check and the current time provider.
	 */
	private MainTicketPresenter.Factory getMainTicketPresenterFactory(final ServiceLocator serviceLocator) {
		return new MainTicketPresenter.Factory(
				serviceLocator.get(IsTicketRecentlyActivatedPredicate.class),
				serviceLocator.get(CurrentTimeProvider.class));
	}

	/**
	 * Receives the job executor plus both the active-ticket-details function and the
	 * all-ticket-details job.
	 */
	private UniversalTicketActivityPresenter.Factory getUniversalTicketActivityPresenterFactory(final ServiceLocator serviceLocator) {
		return new UniversalTicketActivityPresenter.Factory(
				serviceLocator.get(AndroidJobExecutor.class),
				serviceLocator.get(GetListOfActiveTicketDetailsFunction.class),
				serviceLocator.get(GetAllTicketDetailsJob.class));
	}

	/**
	 * Pairs the account barcode generator use case with the job executor.
	 */
	private BarcodeTokenPresenter.Factory getBarcodeTokenPresenterFactory(final ServiceLocator serviceLocator) {
		return new BarcodeTokenPresenter.Factory(
				serviceLocator.get(GetAccountBarcodeGeneratorUseCase.class),
				serviceLocator.get(AndroidJobExecutor.class));
	}
}
