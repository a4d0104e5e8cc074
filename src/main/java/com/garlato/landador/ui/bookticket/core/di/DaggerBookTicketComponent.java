/*
 * Builds and hands out the view models for the ticket-booking, NFC, profile and ticket-list
 * screens, wiring each one to shared repositories. A caller obtains the component through the
 * builder, which requires a BookTicketModule; the constructor then runs initialize, which sets up
 * one memoized provider per repository type from that module. Each inject call builds a fresh view
 * model, with fresh use cases and mappers, and stores it into the fragment. Repositories are held
 * once per component, so every screen injected by the same component reads and writes the same
 * basket, shop, user and NFC repository objects.
 */
package com.garlato.landador.ui.bookticket.core.di;

import android.content.Context;

import com.garlato.landador.ui.bookticket.core.BookTicketUI;
import com.garlato.landador.ui.bookticket.data.mapper.BookBasketDomainDataMapper_Factory;
import com.garlato.landador.ui.bookticket.data.mapper.BookPaymentDomainDataMapper_Factory;
import com.garlato.landador.ui.bookticket.data.mapper.BookProductDomainDataMapper_Factory;
import com.garlato.landador.ui.bookticket.data.mapper.BookShopItemDomainDataMapper_Factory;
import com.garlato.landador.ui.bookticket.data.mapper.BookTicketLoaderDomainDataMapper_Factory;
import com.garlato.landador.ui.bookticket.data.mapper.ProfileDomainDataMapper_Factory;
import com.garlato.landador.ui.bookticket.data.mapper.TicketDomainDataMapper_Factory;
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookBasketRepository;
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookBasketRepository_Factory;
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookPaymentRepository;
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookPaymentRepository_Factory;
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookShopRepository;
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookShopRepository_Factory;
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookTicketLoaderRepository;
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookTicketLoaderRepository_Factory;
import com.garlato.landador.ui.bookticket.data.repository.PartnersNfcRepository_Factory;
import com.garlato.landador.ui.bookticket.data.repository.PartnersProfileRepository;
import com.garlato.landador.ui.bookticket.data.repository.PartnersProfileRepository_Factory;
import com.garlato.landador.ui.bookticket.data.repository.PartnersTicketRepository;
import com.garlato.landador.ui.bookticket.data.repository.PartnersTicketRepository_Factory;
import com.garlato.landador.ui.bookticket.data.repository.PartnersUserRepository_Factory;
import com.garlato.landador.ui.bookticket.domain.interactor.BookPaymentUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookPaymentUserCreateAnonymousUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookPaymentUserLogoutUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopCartItemAddUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopCartItemEditUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopCartItemRemoveUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopOfferDetailUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopOffersListUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopValidateCartUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookTicketLoaderUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.NfcCardletInstallationUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.NfcEligibilityUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.ProfileUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.TicketUseCase;
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookPaymentRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookTicketLoaderRepository;
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository;
import com.garlato.landador.ui.bookticket.domain.repository.ProfileRepository;
import com.garlato.landador.ui.bookticket.domain.repository.TicketRepository;
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookBasketModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookPaymentModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookProductModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookShopItemModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookShopItemModelToDomainDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookTicketLoaderModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.ProfileModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.TicketItemModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.TicketModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.ui.book.basket.BookBasketFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.book.basket.BookBasketFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.book.basket.BookBasketViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.book.payment.BookPaymentFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.book.payment.BookPaymentFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.book.payment.BookPaymentViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.book.summary.BookSummaryFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.book.summary.BookSummaryFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.book.summary.BookSummaryViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.book.ticket.BookTicketLoaderFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.book.ticket.BookTicketLoaderFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.book.ticket.BookTicketLoaderViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.error.NfcErrorFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.error.NfcErrorFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.error.NfcErrorViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.installation.NfcInstallationFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.installation.NfcInstallationFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.installation.NfcInstallationViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.preinstallation.NfcPreInstallationFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.preinstallation.NfcPreInstallationFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.preinstallation.NfcPreInstallationViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.welcome.NfcWelcomeFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.welcome.NfcWelcomeFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.welcome.NfcWelcomeViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.profile.add.ProfileAddFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.profile.add.ProfileAddFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.profile.add.ProfileAddViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.profile.authentication.ProfileAuthenticationFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.profile.authentication.ProfileAuthenticationFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.profile.authentication.ProfileAuthenticationViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.profile.preview.ProfilePreviewFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.profile.preview.ProfilePreviewFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.profile.preview.ProfilePreviewViewModel;
import com.garlato.landador.ui.bookticket.presentation.ui.ticket.TicketListFragment;
import com.garlato.landador.ui.bookticket.presentation.ui.ticket.TicketListFragment_MembersInjector;
import com.garlato.landador.ui.bookticket.presentation.ui.ticket.TicketListViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBookTicketComponent implements BookTicketComponent {
    /**
     * Unmemoized factory for the concrete payment repository; it is only read as the input to the
     * module's payment provider, which decides what the BookPaymentRepository binding actually
     * returns.
     */
    private Provider<PartnersBookPaymentRepository> partnersBookPaymentRepositoryProvider;

    /**
     * Memoized through DoubleCheck in initialize, so the first get() creates the repository and
     * later calls return that same object for the life of this component.
     */
    private Provider<BookPaymentRepository> provideBookPaymentRepositoryProvider;

    /**
     * Unmemoized factory for the concrete basket repository, passed only to the module's basket
     * provider in initialize.
     */
    private Provider<PartnersBookBasketRepository> partnersBookBasketRepositoryProvider;

    /**
     * Single basket repository shared by the basket, payment, shop, summary and loader view
     * models, so items added on one screen are seen through the same object on the others.
     */
    private Provider<BookBasketRepository> provideBookBasketRepositoryProvider;

    /**
     * Unmemoized factory for the concrete shop repository, built from the shop item and product
     * domain mappers.
     */
    private Provider<PartnersBookShopRepository> partnersBookShopRepositoryProvider;

    /**
     * Shared shop repository; it reaches more view models than any other binding here, including
     * the profile preview and the six shop cart and offer use cases.
     */
    private Provider<BookShopRepository> provideBookShopRepositoryProvider;

    /**
     * Memoized NFC repository; unlike the payment, basket or shop repositories, its concrete
     * factory is created inline in initialize rather than kept in a field.
     */
    private Provider<NfcRepository> provideNfcRepositoryProvider;

    /**
     * Memoized user repository shared by the payment use cases, the profile screens, the ticket
     * list and most booking view models.
     */
    private Provider<UserRepository> provideUserRepositoryProvider;

    /**
     * Memoized context taken from the module, so every BookShopViewModel built by this component
     * receives the same context object.
     */
    private Provider<Context> provideContextProvider;

    /**
     * Unmemoized factory for the concrete ticket-loader repository, used only as the input of the
     * module's loader provider.
     */
    private Provider<PartnersBookTicketLoaderRepository> partnersBookTicketLoaderRepositoryProvider;

    private Provider<BookTicketLoaderRepository> provideBookTicketLoaderRepositoryProvider;

    /**
     * Unmemoized factory for the concrete ticket repository, read only when the memoized ticket
     * binding below is built.
     */
    private Provider<PartnersTicketRepository> partnersTicketRepositoryProvider;

    private Provider<TicketRepository> provideTicketRepositoryProvider;

    /**
     * Unmemoized factory for the concrete profile repository, feeding the memoized profile
     * binding.
     */
    private Provider<PartnersProfileRepository> partnersProfileRepositoryProvider;

    private Provider<ProfileRepository> provideProfileRepositoryProvider;

    /**
     * Private so that the only way in is the builder, which has already checked that the module is
     * present.
     */
    private DaggerBookTicketComponent(
            BookTicketModule bookTicketModuleParam) {

        // Every provider field stays null until this call, so no get or inject method may run
        // before the constructor finishes.
        initialize(bookTicketModuleParam);
    }
    
    /**
     * Returns a new, empty builder; bookTicketModule must be set before build is called.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the single module this component depends on; it holds no other state.
     */
    public static final class Builder {
        private BookTicketModule bookTicketModule;

        private Builder() {
        }

        public Builder bookTicketModule(BookTicketModule module) {
            // A null module throws here at once, rather than failing later inside build or
            // initialize.
            this.bookTicketModule = Preconditions.checkNotNull(module);
            return this;
        }
        
        /**
         * Each call creates an independent component, so two builds from the same builder share
         * the module object but not any repository instances.
         */
        public BookTicketComponent build() {
            // Throws if bookTicketModule was never called, because every provider set up in
            // initialize reads from the module.
            Preconditions.checkBuilderRequirement(bookTicketModule, BookTicketModule.class);
            return new DaggerBookTicketComponent(bookTicketModule);
        }
    }

    /**
     * Creates a new use case on each call, wrapping the shared payment repository; the basket and
     * payment view models each get their own use case over that one repository.
     */
    private BookPaymentUseCase getBookPaymentUseCase() {
        return new BookPaymentUseCase(provideBookPaymentRepositoryProvider.get());
    }

    /**
     * Combines payment, basket, shop, NFC and user data; the two model mappers are new objects
     * each time while the five repositories are the shared instances.
     */
    private BookBasketViewModel getBookBasketViewModel() {
        return new BookBasketViewModel(getBookPaymentUseCase(), new BookPaymentModelDataMapper(), provideBookBasketRepositoryProvider.get(), new BookBasketModelDataMapper(), provideBookShopRepositoryProvider.get(), provideNfcRepositoryProvider.get(), provideUserRepositoryProvider.get());
    }

    /**
     * New per call, over the shared user repository, so anonymous-user creation and logout act on
     * the same user state as the other screens.
     */
    private BookPaymentUserCreateAnonymousUseCase getBookPaymentUserCreateAnonymousUseCase() {
        return new BookPaymentUserCreateAnonymousUseCase(provideUserRepositoryProvider.get());
    }

    private BookPaymentUserLogoutUseCase getBookPaymentUserLogoutUseCase() {
        return new BookPaymentUserLogoutUseCase(provideUserRepositoryProvider.get());
    }

    /**
     * Builds the payment view model with two user use cases that both hold the same user
     * repository object.
     */
    private BookPaymentViewModel getBookPaymentViewModel() {
        return new BookPaymentViewModel(getBookPaymentUseCase(), new BookPaymentModelDataMapper(), provideBookBasketRepositoryProvider.get(), provideBookShopRepositoryProvider.get(), getBookPaymentUserCreateAnonymousUseCase(), getBookPaymentUserLogoutUseCase());
    }

    /**
     * The add, edit and remove cart use cases below all wrap the same shop repository, so cart
     * changes made through any of them land in one place.
     */
    private BookShopCartItemAddUseCase getBookShopCartItemAddUseCase() {
        return new BookShopCartItemAddUseCase(provideBookShopRepositoryProvider.get());
    }

    private BookShopCartItemEditUseCase getBookShopCartItemEditUseCase() {
        return new BookShopCartItemEditUseCase(provideBookShopRepositoryProvider.get());
    }

    private BookShopCartItemRemoveUseCase getBookShopCartItemRemoveUseCase() {
        return new BookShopCartItemRemoveUseCase(provideBookShopRepositoryProvider.get());
    }

    private BookShopOfferDetailUseCase getBookShopOfferDetailUseCase() {
        return new BookShopOfferDetailUseCase(provideBookShopRepositoryProvider.get());
    }

    /**
     * Like the other shop use cases, created fresh per call and kept only by the view model that
     * receives it.
     */
    private BookShopOffersListUseCase getBookShopOffersListUseCase() {
        return new BookShopOffersListUseCase(provideBookShopRepositoryProvider.get());
    }

    private BookShopValidateCartUseCase getBookShopValidateCartUseCase() {
        return new BookShopValidateCartUseCase(provideBookShopRepositoryProvider.get());
    }

    /**
     * Builds the largest view model here with fifteen constructor arguments; the argument order
     * must match the BookShopViewModel constructor exactly, and getBookShopRepository is read
     * directly as well as through six use cases, all resolving to the same instance.
     */
    private BookShopViewModel getBookShopViewModel() {
        return new BookShopViewModel(provideContextProvider.get(), provideBookBasketRepositoryProvider.get(), new BookBasketModelDataMapper(), getBookShopCartItemAddUseCase(), getBookShopCartItemEditUseCase(), getBookShopCartItemRemoveUseCase(), new BookShopItemModelDataMapper(), new BookShopItemModelToDomainDataMapper(), getBookShopOfferDetailUseCase(), getBookShopOffersListUseCase(), new BookProductModelDataMapper(), provideBookShopRepositoryProvider.get(), getBookShopValidateCartUseCase(), provideNfcRepositoryProvider.get(), provideUserRepositoryProvider.get());
    }

    /**
     * Needs no use case or mapper; it reads straight from the shared basket, shop and user
     * repositories.
     */
    private BookSummaryViewModel getBookSummaryViewModel() {
        return new BookSummaryViewModel(provideBookBasketRepositoryProvider.get(), provideBookShopRepositoryProvider.get(), provideUserRepositoryProvider.get());
    }

    /**
     * Wraps the memoized ticket-loader repository, the only binding used by this use case.
     */
    private BookTicketLoaderUseCase getBookTicketLoaderUseCase() {
        return new BookTicketLoaderUseCase(provideBookTicketLoaderRepositoryProvider.get());
    }

    /**
     * Pairs the loader use case with the shared basket, shop and user repositories, so the loaded
     * ticket data sits beside the same basket used during booking.
     */
    private BookTicketLoaderViewModel getBookTicketLoaderViewModel() {
        return new BookTicketLoaderViewModel(getBookTicketLoaderUseCase(), new BookTicketLoaderModelDataMapper(), provideBookBasketRepositoryProvider.get(), provideBookShopRepositoryProvider.get(), provideUserRepositoryProvider.get());
    }

    /**
     * New per call over the shared NFC repository; only the installation view model uses it.
     */
    private NfcCardletInstallationUseCase getNfcCardletInstallationUseCase() {
        return new NfcCardletInstallationUseCase(provideNfcRepositoryProvider.get());
    }

    /**
     * Called by both the installation and ticket-list view models, each getting its own use case
     * over the one ticket repository.
     */
    private TicketUseCase getTicketUseCase() {
        return new TicketUseCase(provideTicketRepositoryProvider.get());
    }

    /**
     * Combines cardlet installation, NFC state, tickets and user data, all through shared
     * repositories.
     */
    private NfcInstallationViewModel getNfcInstallationViewModel() {
        return new NfcInstallationViewModel(getNfcCardletInstallationUseCase(), provideNfcRepositoryProvider.get(), getTicketUseCase(), provideUserRepositoryProvider.get());
    }

    /**
     * The pre-installation and welcome view models each build their own eligibility use case, but
     * both check against the same NFC repository.
     */
    private NfcEligibilityUseCase getNfcEligibilityUseCase() {
        return new NfcEligibilityUseCase(provideNfcRepositoryProvider.get());
    }

    private NfcPreInstallationViewModel getNfcPreInstallationViewModel() {
        return new NfcPreInstallationViewModel(getNfcEligibilityUseCase(), provideNfcRepositoryProvider.get());
    }

    private NfcWelcomeViewModel getNfcWelcomeViewModel() {
        return new NfcWelcomeViewModel(getNfcEligibilityUseCase(), provideNfcRepositoryProvider.get());
    }

    /**
     * Needs only the shared user repository.
     */
    private ProfileAuthenticationViewModel getProfileAuthenticationViewModel() {
        return new ProfileAuthenticationViewModel(provideUserRepositoryProvider.get());
    }

    /**
     * Wraps the memoized profile repository, used only by the profile add flow.
     */
    private ProfileUseCase getProfileUseCase() {
        return new ProfileUseCase(provideProfileRepositoryProvider.get());
    }

    private ProfileAddViewModel getProfileAddViewModel() {
        return new ProfileAddViewModel(getProfileUseCase(), new ProfileModelDataMapper(), provideUserRepositoryProvider.get());
    }

    /**
     * Reads from the shop repository rather than the profile repository, so it sees the same shop
     * state as the booking screens.
     */
    private ProfilePreviewViewModel getProfilePreviewViewModel() {
        return new ProfilePreviewViewModel(provideBookShopRepositoryProvider.get());
    }

    /**
     * Nests a new item mapper inside a new ticket mapper on each call; nothing here reuses mappers
     * across view models.
     */
    private TicketModelDataMapper getTicketModelDataMapper() {
        return new TicketModelDataMapper(new TicketItemModelDataMapper());
    }

    /**
     * Joins NFC, ticket and user data for the list screen; the ticket mapper is built fresh for
     * this view model alone.
     */
    private TicketListViewModel getTicketListViewModel() {
        return new TicketListViewModel(provideNfcRepositoryProvider.get(), getTicketUseCase(), getTicketModelDataMapper(), provideUserRepositoryProvider.get());
    }

    /**
     * Each concrete repository factory must be assigned before the module provider that uses it;
     * swapping any pair would pass a still-null field into the module factory.
     */
    private void initialize(final BookTicketModule bookTicketModuleParam) {
        // The payment domain mapper factory is handed in as a provider, so the mapper is created
        // when the repository is, not here.
        this.partnersBookPaymentRepositoryProvider = PartnersBookPaymentRepository_Factory.create(
        BookPaymentDomainDataMapper_Factory.create());

        // DoubleCheck wraps the module's provider so it runs once; later get() calls return the
        // cached repository rather than asking the module again.
        this.provideBookPaymentRepositoryProvider = DoubleCheck.provider(BookTicketModule_ProvideBookPaymentRepositoryFactory.create(bookTicketModuleParam, partnersBookPaymentRepositoryProvider));

        this.partnersBookBasketRepositoryProvider = PartnersBookBasketRepository_Factory.create(
        BookBasketDomainDataMapper_Factory.create());

        this.provideBookBasketRepositoryProvider = DoubleCheck.provider(BookTicketModule_ProvideBookBasketRepositoryFactory.create(bookTicketModuleParam, partnersBookBasketRepositoryProvider));

        // The shop repository needs two mapper providers, one for shop items and one for products,
        // in this order.
        this.partnersBookShopRepositoryProvider = PartnersBookShopRepository_Factory.create(
        BookShopItemDomainDataMapper_Factory.create(), BookProductDomainDataMapper_Factory.create());

        this.provideBookShopRepositoryProvider = DoubleCheck.provider(BookTicketModule_ProvideBookShopRepositoryFactory.create(bookTicketModuleParam, partnersBookShopRepositoryProvider));

        // The NFC and user concrete factories are built inline because nothing else in the
        // component needs them.
        this.provideNfcRepositoryProvider = DoubleCheck.provider(BookTicketModule_ProvideNfcRepositoryFactory.create(bookTicketModuleParam, PartnersNfcRepository_Factory.create()));

        this.provideUserRepositoryProvider = DoubleCheck.provider(BookTicketModule_ProvideUserRepositoryFactory.create(bookTicketModuleParam, PartnersUserRepository_Factory.create()));

        // The context has no concrete factory; it comes from the module alone and is cached like
        // the repositories.
        this.provideContextProvider = DoubleCheck.provider(BookTicketModule_ProvideContextFactory.create(bookTicketModuleParam));

        this.partnersBookTicketLoaderRepositoryProvider = PartnersBookTicketLoaderRepository_Factory.create(
        BookTicketLoaderDomainDataMapper_Factory.create());

        // Memoized, so every loader use case built later sees the same loader repository.
        this.provideBookTicketLoaderRepositoryProvider = DoubleCheck.provider(BookTicketModule_ProvideBookTicketLoaderRepositoryFactory.create(bookTicketModuleParam, partnersBookTicketLoaderRepositoryProvider));

        this.partnersTicketRepositoryProvider = PartnersTicketRepository_Factory.create(
        TicketDomainDataMapper_Factory.create());

        // Memoized, so the installation and ticket-list screens act on one ticket repository.
        this.provideTicketRepositoryProvider = DoubleCheck.provider(BookTicketModule_ProvideTicketRepositoryFactory.create(bookTicketModuleParam, partnersTicketRepositoryProvider));

        this.partnersProfileRepositoryProvider = PartnersProfileRepository_Factory.create(
        ProfileDomainDataMapper_Factory.create());

        // Set last; ordering among the separate repository pairs does not matter, only each
        // concrete factory before its module provider.
        this.provideProfileRepositoryProvider = DoubleCheck.provider(BookTicketModule_ProvideProfileRepositoryFactory.create(bookTicketModuleParam, partnersProfileRepositoryProvider));
    }

    /**
     * Required by the component interface but injects nothing, so any fields BookTicketUI expects
     * from this component stay unset.
     */
    @Override
    public void inject(BookTicketUI bookTicketUI) {

    }

    /**
     * Each public inject overload forwards to a private helper that builds one view model and
     * stores it in the fragment.
     */
    @Override
    public void inject(BookBasketFragment bookBasketFragment) {
        injectBookBasketFragment(bookBasketFragment);
    }

    /**
     * Called again on the same fragment, this replaces its view model with a new one, though the
     * repositories behind it are unchanged.
     */
    @Override
    public void inject(BookPaymentFragment bookPaymentFragment) {
        injectBookPaymentFragment(bookPaymentFragment);
    }

    @Override
    public void inject(BookShopFragment bookShopFragment) {
        injectBookShopFragment(bookShopFragment);
    }

    @Override
    public void inject(BookSummaryFragment bookSummaryFragment) {
        injectBookSummaryFragment(bookSummaryFragment);
    }

    @Override
    public void inject(BookTicketLoaderFragment bookTicketLoaderFragment) {
        injectBookTicketLoaderFragment(bookTicketLoaderFragment);
    }

    /**
     * Delegates like the others; the error screen's view model is the only one built with no
     * dependencies.
     */
    @Override
    public void inject(NfcErrorFragment nfcErrorFragment) {
        injectNfcErrorFragment(nfcErrorFragment);
    }

    @Override
    public void inject(NfcInstallationFragment nfcInstallationFragment) {
        injectNfcInstallationFragment(nfcInstallationFragment);
    }

    @Override
    public void inject(NfcPreInstallationFragment nfcPreInstallationFragment) {
        injectNfcPreInstallationFragment(nfcPreInstallationFragment);
    }

    @Override
    public void inject(NfcWelcomeFragment nfcWelcomeFragment) {
        injectNfcWelcomeFragment(nfcWelcomeFragment);
    }

    @Override
    public void inject(ProfileAuthenticationFragment profileAuthenticationFragment) {
        injectProfileAuthenticationFragment(profileAuthenticationFragment);
    }

    @Override
    public void inject(ProfileAddFragment profileAddFragment) {
        injectProfileAddFragment(profileAddFragment);
    }

    @Override
    public void inject(ProfilePreviewFragment profilePreviewFragment) {
        injectProfilePreviewFragment(profilePreviewFragment);
    }

    @Override
    public void inject(TicketListFragment ticketListFragment) {
        injectTicketListFragment(ticketListFragment);
    }

    /**
     * Builds a fresh basket view model and writes it into the fragment's field; the returned
     * instance is the same one passed in and is not used by the caller.
     */
    private BookBasketFragment injectBookBasketFragment(BookBasketFragment instance) {
        BookBasketFragment_MembersInjector.injectBookBasketViewModel(instance, getBookBasketViewModel());
        return instance;
    }

    /**
     * Sets a new payment view model whose basket and shop repositories are the ones also held by
     * the basket screen.
     */
    private BookPaymentFragment injectBookPaymentFragment(BookPaymentFragment instance) {
        BookPaymentFragment_MembersInjector.injectBookPaymentViewModel(instance, getBookPaymentViewModel());
        return instance;
    }

    /**
     * Injects the shop view model; this is the most costly injection here, as it also builds six
     * use cases and four mappers.
     */
    private BookShopFragment injectBookShopFragment(BookShopFragment instance) {
        BookShopFragment_MembersInjector.injectBookShopViewModel(instance, getBookShopViewModel());
        return instance;
    }

    /**
     * Stores a summary view model built directly on the shared repositories.
     */
    private BookSummaryFragment injectBookSummaryFragment(BookSummaryFragment instance) {
        BookSummaryFragment_MembersInjector.injectBookSummaryViewModel(instance, getBookSummaryViewModel());
        return instance;
    }

    private BookTicketLoaderFragment injectBookTicketLoaderFragment(BookTicketLoaderFragment instance) {
        BookTicketLoaderFragment_MembersInjector.injectBookTicketLoaderViewModel(instance, getBookTicketLoaderViewModel());
        return instance;
    }

    /**
     * Creates the error view model with its no-argument constructor instead of a getter, since it
     * has nothing to receive from the repositories.
     */
    private NfcErrorFragment injectNfcErrorFragment(NfcErrorFragment instance) {
        NfcErrorFragment_MembersInjector.injectNfcErrorViewModel(instance, new NfcErrorViewModel());
        return instance;
    }

    /**
     * Stores an installation view model whose ticket use case is separate from the one given to
     * the ticket list.
     */
    private NfcInstallationFragment injectNfcInstallationFragment(NfcInstallationFragment instance) {
        NfcInstallationFragment_MembersInjector.injectNfcInstallationViewModel(instance, getNfcInstallationViewModel());
        return instance;
    }

    /**
     * Pre-installation and welcome screens receive different view models but read eligibility from
     * the same NFC repository.
     */
    private NfcPreInstallationFragment injectNfcPreInstallationFragment(NfcPreInstallationFragment instance) {
        NfcPreInstallationFragment_MembersInjector.injectNfcPreInstallationViewModel(instance, getNfcPreInstallationViewModel());
        return instance;
    }

    private NfcWelcomeFragment injectNfcWelcomeFragment(NfcWelcomeFragment instance) {
        NfcWelcomeFragment_MembersInjector.injectNfcWelcomeViewModel(instance, getNfcWelcomeViewModel());
        return instance;
    }

    /**
     * Stores a view model backed only by the shared user repository.
     */
    private ProfileAuthenticationFragment injectProfileAuthenticationFragment(ProfileAuthenticationFragment instance) {
        ProfileAuthenticationFragment_MembersInjector.injectProfileAuthenticationViewModel(instance, getProfileAuthenticationViewModel());
        return instance;
    }

    /**
     * Stores a profile-add view model whose profile use case and mapper are new for this fragment.
     */
    private ProfileAddFragment injectProfileAddFragment(ProfileAddFragment instance) {
        ProfileAddFragment_MembersInjector.injectProfileAddViewModel(instance, getProfileAddViewModel());
        return instance;
    }

    /**
     * Stores the preview view model, which is backed by the shop repository.
     */
    private ProfilePreviewFragment injectProfilePreviewFragment(ProfilePreviewFragment instance) {
        ProfilePreviewFragment_MembersInjector.injectProfilePreviewViewModel(instance, getProfilePreviewViewModel());
        return instance;
    }

    /**
     * Stores a ticket-list view model with its own ticket mapper chain built for this call.
     */
    private TicketListFragment injectTicketListFragment(TicketListFragment instance) {
        TicketListFragment_MembersInjector.injectTicketListViewModel(instance, getTicketListViewModel());
        return instance;
    }
}
